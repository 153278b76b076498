/*
 * Describes one business or shop with its id, name, thumbnail, description and the goods it
 * carries. The goods are held as a list of GoodsBean, so reading a shop and its items is one
 * object graph.
 */
package com.example.xuedong741.gufengstart.gbean;

import java.util.List;

/**
 * Describe: 企业(店铺)信息
 */
public class BusinessBean {
    private String businessid;
    private String name;
    private String thumb;
    private String desc;
    /**
     * Kept exactly as set and may be null when no list was set; nothing here swaps in an empty
     * list, so callers that iterate it must check first.
     */
    private List<GoodsBean> goodslist;

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<GoodsBean> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsBean> goodslist) {
        this.goodslist = goodslist;
    }
}
