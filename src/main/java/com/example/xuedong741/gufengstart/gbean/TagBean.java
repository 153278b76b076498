/*
 * One tag: its id and its display name.
 */
package com.example.xuedong741.gufengstart.gbean;

/**
 * Describe: 标签. tagid is numeric.
 */
public class TagBean {
    /**
     * Numeric content in a String, so match ids with equals, not ==.
     */
    private String tagid;
    private String name;

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
