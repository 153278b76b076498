/*
 * One item in a shop's goods list (BusinessBean.goodslist): its id, name and thumbnail, stored as
 * plain strings.
 */
package com.example.xuedong741.gufengstart.gbean;

/**
 * Describe: 店铺商品
 */
public class GoodsBean {
    private String goodsid;
    private String name;
    private String thumb;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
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
}
