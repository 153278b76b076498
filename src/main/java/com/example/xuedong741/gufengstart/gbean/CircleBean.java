/*
 * Holds one circle's id, name, thumbnail, introduction, post count and address as strings, with no
 * behaviour beyond its getters and setters.
 */
package com.example.xuedong741.gufengstart.gbean;

/**
 * Describe: 圈子
 */
public class CircleBean {
    private String circleid;
    private String name;
    private String thumb;
    private String introduce;
    /**
     * A count held as text; code that compares or adds counts must parse it and handle a
     * non-numeric or null value.
     */
    private String invitationnum;
    /**
     * Free text stored as set, with no format enforced here.
     */
    private String address;

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getInvitationnum() {
        return invitationnum;
    }

    public void setInvitationnum(String invitationnum) {
        this.invitationnum = invitationnum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
