/*
 * Serializable holder for one top-up option: an id, a coin count, a kind flag and a bonus bean
 * count, read and written only through plain getters and setters.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

public class Amount implements Serializable {

    private String amountid; // 产品id
    /**
     * Kept as a String, so callers parse it before any arithmetic.
     */
    private String num; // 充值币数量
    private int flage; // 标识:1 金宝;2 银行卡
    private int beans; //  赠送丰宝数量

    public Amount() {

    }

    public String getAmountid() {
        return amountid;
    }

    public void setAmountid(String amountid) {
        this.amountid = amountid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getFlage() {
        return flage;
    }

    public void setFlage(int flage) {
        this.flage = flage;
    }

    public int getBeans() {
        return beans;
    }

    public void setBeans(int beans) {
        this.beans = beans;
    }

}
