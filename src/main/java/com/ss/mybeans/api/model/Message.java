/*
 * Bean for one message: a title, its text and an int addtime in seconds, which widens to long and
 * can be passed to Util.getDateTime to get a yyyy-MM-dd date.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

public class Message implements Serializable {

    private String title; // 标题
    private String content; // 内容
    private int addtime; // 添加时间(秒)

    public Message() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }
}
