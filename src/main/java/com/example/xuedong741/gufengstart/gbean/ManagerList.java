/*
 * Plain holder for two UserBean lists, managelist and viplist, with getters and setters; unlike
 * the other beans shown, it does not extend BaseBean.
 */
package com.example.xuedong741.gufengstart.gbean;

import java.util.List;

public class ManagerList {
    private List<UserBean> managelist;
    private List<UserBean> viplist;

    public List<UserBean> getManagelist() {
        return managelist;
    }

    public void setManagelist(List<UserBean> managelist) {
        this.managelist = managelist;
    }

    public List<UserBean> getViplist() {
        return viplist;
    }

    public void setViplist(List<UserBean> viplist) {
        this.viplist = viplist;
    }
}
