/*
 * Serializable record describing one community: its id, name, cover image data, creator, member
 * count, label and creation time. It only stores values through getters and setters, relying on
 * the implicit no-argument constructor, so every field starts as null or 0 until set.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

public class Community implements Serializable {

    private int commid; // 金宝社ID
    private String communityname; // 金宝社名称
    /**
     * Stored as raw JSON text; nothing here parses or checks it, so callers decode it themselves.
     */
    private String communitypic; // 金宝社首页图片，json编码格式
    private String communityuser; // 创建者
    /**
     * A plain stored count; this class never updates it when members join.
     */
    private int nums; // 加入金宝社的人数
    private String label; // 金宝社标签
    /**
     * Creation time as an int, with no unit set by this class.
     */
    private int addtime;

    public int getCommid() {
        return commid;
    }

    public void setCommid(int commid) {
        this.commid = commid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getCommunitypic() {
        return communitypic;
    }

    public void setCommunitypic(String communitypic) {
        this.communitypic = communitypic;
    }

    public String getCommunityuser() {
        return communityuser;
    }

    public void setCommunityuser(String communityuser) {
        this.communityuser = communityuser;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }
}
