/*
 * Holds one user's profile and account data and maps it to the xUtils userbean table through
 * @Table and @Column, with userid as the key. Most values are strings, including yes/no style
 * flags and counts; only balance, the three cert fields and isguanzhu are ints. Fields from
 * identitycert onward carry no @Column annotation. They travel with the object but are not columns
 * of the table. Everything else is plain accessors, a typed clone and a toString that covers every
 * field.
 */
package com.example.xuedong741.gufengstart.gbean;

import com.example.xuedong741.gufengstart.gbase.BaseBean;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Describe: 用户基本信息
 */
@Table(name = "userbean")
public class UserBean extends BaseBean {

    /**
     * isId = true makes userid the id column of the userbean table, the value the xUtils database
     * uses to tell stored users apart.
     */
    @Column(name = "userid", isId = true)
    private String userid;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "password")
    private String password;
    @Column(name = "invitecode")
    private String invitecode;
    @Column(name = "Invitemembercode")
    private String Invitemembercode;
    /**
     * balance is the only int column; every other count stored in this table is a string.
     */
    @Column(name = "balance")
    private int balance;
    @Column(name = "headimg")
    private String headimg;
    @Column(name = "signature")
    private String signature;
    /**
     * The is-prefixed flags are strings, not booleans, so checks on them are string comparisons,
     * and a flag that was never set is null rather than false.
     */
    @Column(name = "isorganization")
    private String isorganization;
    @Column(name = "isrealyer")
    private String isrealyer;
    @Column(name = "iscreator")
    private String iscreator;
    @Column(name = "isbusiness")
    private String isbusiness;
    @Column(name = "isvip")
    private String isvip;
    /**
     * vipenddate and addtime are plain strings; nothing in this bean parses or checks them as
     * dates.
     */
    @Column(name = "vipenddate")
    private String vipenddate;
    @Column(name = "addtime")
    private String addtime;
    @Column(name = "address")
    private String address;
    @Column(name = "isdel")
    private String isdel;
    @Column(name = "hottui")
    private String hottui;
    @Column(name = "newtui")
    private String newtui;
    /**
     * begolds, gold, fansnum, befansnum, works and underingnum are text columns, and
     * Integer.parseInt on them throws NumberFormatException when the text is null, empty or not
     * numeric.
     */
    @Column(name = "begolds")
    private String begolds;
    @Column(name = "gold")
    private String gold;
    @Column(name = "fansnum")
    private String fansnum;
    @Column(name = "befansnum")
    private String befansnum;
    @Column(name = "works")
    private String works;
    @Column(name = "underingnum")
    private String underingnum;
    @Column(name = "sex")
    private String sex;
    private int identitycert;
    private int creatorcert;
    private int businesscert;
    private String issign;
    /**
     * achv and message are object references; the clone below goes through BaseBean, so whether a
     * copy shares them depends on that method.
     */
    private AchieveBean achv;
    private int isguanzhu;
    private List<MessageBean> message;

    /**
     * Delegates to BaseBean.clone and narrows the return type, so callers get a UserBean without
     * casting.
     */
    @Override
    public UserBean clone() {
        UserBean cloned = (UserBean) super.clone();
        return cloned;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getInvitemembercode() {
        return Invitemembercode;
    }

    /**
     * The lowercase parameter differs in case from the capitalised field, so the bare assignment
     * reaches the field without needing this.
     */
    public void setInvitemembercode(String invitemembercode) {
        Invitemembercode = invitemembercode;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIsorganization() {
        return isorganization;
    }

    public void setIsorganization(String isorganization) {
        this.isorganization = isorganization;
    }

    public String getIsrealyer() {
        return isrealyer;
    }

    public void setIsrealyer(String isrealyer) {
        this.isrealyer = isrealyer;
    }

    public String getIscreator() {
        return iscreator;
    }

    public void setIscreator(String iscreator) {
        this.iscreator = iscreator;
    }

    public String getIsbusiness() {
        return isbusiness;
    }

    public void setIsbusiness(String isbusiness) {
        this.isbusiness = isbusiness;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getVipenddate() {
        return vipenddate;
    }

    public void setVipenddate(String vipenddate) {
        this.vipenddate = vipenddate;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsdel() {
        return isdel;
    }

    public void setIsdel(String isdel) {
        this.isdel = isdel;
    }

    public String getHottui() {
        return hottui;
    }

    public void setHottui(String hottui) {
        this.hottui = hottui;
    }

    public String getNewtui() {
        return newtui;
    }

    public void setNewtui(String newtui) {
        this.newtui = newtui;
    }

    public String getBegolds() {
        return begolds;
    }

    public void setBegolds(String begolds) {
        this.begolds = begolds;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getFansnum() {
        return fansnum;
    }

    public void setFansnum(String fansnum) {
        this.fansnum = fansnum;
    }

    public String getBefansnum() {
        return befansnum;
    }

    public void setBefansnum(String befansnum) {
        this.befansnum = befansnum;
    }

    public String getWorks() {
        return works;
    }

    public void setWorks(String works) {
        this.works = works;
    }

    public String getUnderingnum() {
        return underingnum;
    }

    public void setUnderingnum(String underingnum) {
        this.underingnum = underingnum;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The three cert values are ints, unlike the string is-flags, and read as 0 when never set.
     */
    public int getIdentitycert() {
        return identitycert;
    }

    public void setIdentitycert(int identitycert) {
        this.identitycert = identitycert;
    }

    public int getCreatorcert() {
        return creatorcert;
    }

    public void setCreatorcert(int creatorcert) {
        this.creatorcert = creatorcert;
    }

    public int getBusinesscert() {
        return businesscert;
    }

    public void setBusinesscert(int businesscert) {
        this.businesscert = businesscert;
    }

    public AchieveBean getAchv() {
        return achv;
    }

    public void setAchv(AchieveBean achv) {
        this.achv = achv;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean's list.
     */
    public List<MessageBean> getMessage() {
        return message;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    /**
     * issign is a String and reads null when unset, while isguanzhu beside it is an int that reads
     * 0.
     */
    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public int getIsguanzhu() {
        return isguanzhu;
    }

    public void setIsguanzhu(int isguanzhu) {
        this.isguanzhu = isguanzhu;
    }

    /**
     * Prints every field, including those the table does not store; issign is the only string
     * printed without quotes.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "userid='" + userid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", password='" + password + '\'' +
                ", invitecode='" + invitecode + '\'' +
                ", Invitemembercode='" + Invitemembercode + '\'' +
                ", balance=" + balance +
                ", headimg='" + headimg + '\'' +
                ", signature='" + signature + '\'' +
                ", isorganization='" + isorganization + '\'' +
                ", isrealyer='" + isrealyer + '\'' +
                ", iscreator='" + iscreator + '\'' +
                ", isbusiness='" + isbusiness + '\'' +
                ", isvip='" + isvip + '\'' +
                ", vipenddate='" + vipenddate + '\'' +
                ", addtime='" + addtime + '\'' +
                ", address='" + address + '\'' +
                ", isdel='" + isdel + '\'' +
                ", hottui='" + hottui + '\'' +
                ", newtui='" + newtui + '\'' +
                ", begolds='" + begolds + '\'' +
                ", gold='" + gold + '\'' +
                ", fansnum='" + fansnum + '\'' +
                ", befansnum='" + befansnum + '\'' +
                ", works='" + works + '\'' +
                ", underingnum='" + underingnum + '\'' +
                ", sex='" + sex + '\'' +
                ", identitycert=" + identitycert +
                ", creatorcert=" + creatorcert +
                ", businesscert=" + businesscert +
                ", issign=" + issign +
                ", achv=" + achv +
                ", isguanzhu=" + isguanzhu +
                ", message=" + message +
                '}';
    }
}
