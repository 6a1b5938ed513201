/*
 * Serializable holder for three unread counters covering new fans, likes and comments, exposed
 * through getters and setters.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

public class Unread implements Serializable {

    /**
     * Each counter starts at 0 until set, which reads the same as having no new items.
     */
    private int fans_unread; // 新增粉丝
    private int like_unread; // 新增点赞
    private int comment_unread; // 新增评论

    public Unread() {

    }

    public int getFans_unread() {
        return fans_unread;
    }

    public void setFans_unread(int fans_unread) {
        this.fans_unread = fans_unread;
    }

    public int getLike_unread() {
        return like_unread;
    }

    public void setLike_unread(int like_unread) {
        this.like_unread = like_unread;
    }

    public int getComment_unread() {
        return comment_unread;
    }

    public void setComment_unread(int comment_unread) {
        this.comment_unread = comment_unread;
    }
}
