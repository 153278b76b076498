/*
 * One work category entry for a menu: a type id and a display name.
 */
package com.example.xuedong741.gufengstart.gbean;

/**
 * Describe: 作品分类. typeid is numeric.
 */
public class ProductListSMenuBean {
    /**
     * Numeric content in a String, so compare with equals or parse it where a number is needed.
     */
    private String typeid;
    private String name;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
