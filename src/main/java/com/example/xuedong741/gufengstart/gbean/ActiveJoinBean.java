/*
 * Response bean that extends BaseBean and carries a single WorkBean in info, which toString prints
 * nested inside its own braces.
 */
package com.example.xuedong741.gufengstart.gbean;

import com.example.xuedong741.gufengstart.gbase.BaseBean;

public class ActiveJoinBean extends BaseBean {
    private WorkBean info;

    public WorkBean getInfo() {
        return info;
    }

    public void setInfo(WorkBean info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "ActiveJoinBean{" +
                "info=" + info +
                '}';
    }
}
