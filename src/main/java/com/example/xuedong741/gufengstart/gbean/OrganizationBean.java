/*
 * Links a user id to a nested UserBean, so one object carries both the id and the organization's
 * full user record.
 */
package com.example.xuedong741.gufengstart.gbean;

/**
 * Describe: 我的组织; organization is the organization's own user record.
 */
public class OrganizationBean {
    private String userid;
    private UserBean organization;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public UserBean getOrganization() {
        return organization;
    }

    public void setOrganization(UserBean organization) {
        this.organization = organization;
    }
}
