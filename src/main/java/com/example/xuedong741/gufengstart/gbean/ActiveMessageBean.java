/*
 * Holds one message left on an activity: who posted it (head image and nickname), its text and
 * when it was added, filled and read only through plain getters and setters.
 */
package com.example.xuedong741.gufengstart.gbean;

/**
 * Describe: 活动留言. addtime is in seconds.
 */
public class ActiveMessageBean {
    private String headimg;
    private String nickname;
    private String content;
    /**
     * A long of seconds, unlike the String addtime of InvitationBean, so Java date APIs that take
     * milliseconds need it multiplied by 1000.
     */
    private long addtime;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
