/*
 * Bean for one fan achievement record, holding id, user id, nickname and rank number through plain
 * getters and setters.
 */
package com.example.xuedong741.gufengstart.gbean;

import com.example.xuedong741.gufengstart.gbase.BaseBean;

/**
 * Describe: 粉丝成就. num: 1 金, 2 银, 3 铜; a null nickname means no achievement. clone() comes from BaseBean.
 */
public class AchieveBean extends BaseBean {
    private int id;
    private String usersid;
    private String nickname;
    /**
     * Defaults to 0 when never set, which matches none of the three ranks.
     */
    private int num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsersid() {
        return usersid;
    }

    public void setUsersid(String usersid) {
        this.usersid = usersid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
