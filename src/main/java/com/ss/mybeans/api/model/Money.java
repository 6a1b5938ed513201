/*
 * Bean for one withdrawal row: the amount is a String and not a number, so it keeps the exact text
 * it was given, and both addtime and status are ints that stay 0 until they are set.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

/**
 * A withdrawal record.
 */
public class Money implements Serializable {

    private String money; // 提现金额(元)
    private int addtime; // 申请时间(秒)
    private int status; // 状态 {0:审核中 1:已到账 2:已拒绝}

    public Money() {

    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
