/*
 * Serializable record for one bean item linked to a tree, holding its amount, its add and end
 * times, two separate integer status codes and counters for friends and a countdown. It has no
 * logic: values are set and read field by field, and every int stays 0 until set, which lies
 * outside both listed status code ranges.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

public class Bean implements Serializable {
    /**
     * Both ids are plain ints, so an id of 0 cannot be told apart from one never set.
     */
    private int beanid;
    private int treeid;
    private int type;
    private int beansnum; // 丰宝数量
    /**
     * Both times are stored as int; this class fixes no unit for them.
     */
    private int addtime; // 添加时间
    private int endtime; // 到期时间
    /**
     * flage and status are independent fields, so each must be set on its own.
     */
    private int flage; // 状态{1:未成熟 2:到期未领取 3:丰宝颗·}
    private int status; // 丰宝颗·状态{1：无谋（我的）丰宝颗· 2：送出丰宝颗·-未领 3：收到丰宝颗·-未领 4：已处理}
    private int frenums; // 丰宝颗·好友数量
    private int countdown; // 丰宝颗·倒计时

    public Bean() {
        super();
    }

    public int getBeanid() {
        return beanid;
    }

    public void setBeanid(int beanid) {
        this.beanid = beanid;
    }

    public int getTreeid() {
        return treeid;
    }

    public void setTreeid(int treeid) {
        this.treeid = treeid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBeansnum() {
        return beansnum;
    }

    public void setBeansnum(int beansnum) {
        this.beansnum = beansnum;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public int getEndtime() {
        return endtime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getFlage() {
        return flage;
    }

    public void setFlage(int flage) {
        this.flage = flage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFrenums() {
        return frenums;
    }

    public void setFrenums(int frenums) {
        this.frenums = frenums;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
