/*
 * Bean for the player record. It groups the identity strings, the bean and diamond balances, the
 * grade, shield and membership flags, and the times in seconds. The no-arg constructor leaves
 * every String null and every int 0, so a row that omits a field reads as empty. MineFragment
 * fills its header from one of these after getMyUserInfo and passes the whole object to
 * Data.saveUser.
 */
package com.ss.mybeans.api.model;

import java.io.Serializable;

/**
 * A player as the server sends it. The bean, bonus and manor lists reuse it for their rows, so a
 * field that a row does not carry stays null or 0.
 */
public class User implements Serializable {

    private String userid; // 用户ID
    /**
     * Kept with the rest of the record, so it goes wherever the Serializable object is stored or
     * passed.
     */
    private String token;
    private String username; // 昵称
    private String userpic; // 头像
    private String onlyid; // 邀请ID
    private String manorid; // 庄园ID
    private int beans; // 丰宝数量
    private int allbeans; // 累计丰宝
    private int goldcoin; // 钻石
    /**
     * Stored as given; nothing here holds it to 1-5.
     */
    private int gradeid; // 等级 1-5
    /**
     * Its accessors keep the underscore, as getHave_shield and setHave_shield, unlike the other
     * fields.
     */
    private int have_shield; // 护盾 {0:无 1:有}
    private int viptype; // 会员 {0:否 1:是}
    /**
     * vipendtime, countdown and addtime are int seconds; Util.getDateTime takes seconds, so
     * vipendtime or addtime can be passed straight to it.
     */
    private int vipendtime; // 会员到期时间(秒)
    private int countdown; // 成熟倒计时(秒)
    private int addtime; // 添加时间(秒)
    private String typename; // 类型名称
    /**
     * A separate field from beans, so a row may fill beansnum while beans stays 0; read whichever
     * one that row carries.
     */
    private int beansnum; // 丰宝数量

    public User() {

    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getOnlyid() {
        return onlyid;
    }

    public void setOnlyid(String onlyid) {
        this.onlyid = onlyid;
    }

    public String getManorid() {
        return manorid;
    }

    public void setManorid(String manorid) {
        this.manorid = manorid;
    }

    public int getBeans() {
        return beans;
    }

    public void setBeans(int beans) {
        this.beans = beans;
    }

    public int getAllbeans() {
        return allbeans;
    }

    public void setAllbeans(int allbeans) {
        this.allbeans = allbeans;
    }

    public int getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(int goldcoin) {
        this.goldcoin = goldcoin;
    }

    public int getGradeid() {
        return gradeid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public int getHave_shield() {
        return have_shield;
    }

    public void setHave_shield(int have_shield) {
        this.have_shield = have_shield;
    }

    public int getViptype() {
        return viptype;
    }

    public void setViptype(int viptype) {
        this.viptype = viptype;
    }

    public int getVipendtime() {
        return vipendtime;
    }

    public void setVipendtime(int vipendtime) {
        this.vipendtime = vipendtime;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getBeansnum() {
        return beansnum;
    }

    public void setBeansnum(int beansnum) {
        this.beansnum = beansnum;
    }
}
