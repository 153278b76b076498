/*
 * Holds one post in a circle: id, title, poster's nickname, a dicnum value, add time and status,
 * all kept as strings and moved only through getters and setters.
 */
package com.example.xuedong741.gufengstart.gbean;

/**
 * Describe: 圈子帖子. status "1" 普通, "2" 精华.
 */
public class InvitationBean {
    private String invitationid;
    private String title;
    private String nickname;
    private String dicnum;
    /**
     * Text here, while ActiveMessageBean keeps addtime as a long, so the two times cannot be
     * compared without parsing this one.
     */
    private String addtime;
    /**
     * Compared as text, so "1" and "2" must be matched with equals, not as numbers.
     */
    private String status;

    public String getInvitationid() {
        return invitationid;
    }

    public void setInvitationid(String invitationid) {
        this.invitationid = invitationid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDicnum() {
        return dicnum;
    }

    public void setDicnum(String dicnum) {
        this.dicnum = dicnum;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
