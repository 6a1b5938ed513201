/*
 * Bean for one prop with two separate ids, propid and userpropid, plus a name, a whole-number
 * price and two int flags.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

public class Prop implements Serializable {

    private int propid; // 道具ID
    private int userpropid; // 用户拥有道具ID
    private String name; // 道具名称
    private int price; // 价格(钻石)
    /**
     * isbuy and isuse are int flags, not booleans; the no-arg constructor leaves both at 0, and
     * nothing here limits them to 0 or 1.
     */
    private int isbuy; // {1:已购买}
    private int isuse; // {1:使用中}

    public Prop() {

    }

    public int getPropid() {
        return propid;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    public int getUserpropid() {
        return userpropid;
    }

    public void setUserpropid(int userpropid) {
        this.userpropid = userpropid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(int isbuy) {
        this.isbuy = isbuy;
    }

    public int getIsuse() {
        return isuse;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }
}
