/*
 * Bean for one membership option: an int vipid and a price kept as a String, so no rounding ever
 * touches it.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

public class Vip implements Serializable {

    private int vipid; // 会员ID
    private String money; // 价格

    public Vip() {

    }

    public int getVipid() {
        return vipid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
