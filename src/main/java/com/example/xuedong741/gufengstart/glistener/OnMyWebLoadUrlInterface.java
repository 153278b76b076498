package com.example.xuedong741.gufengstart.glistener;

/**
 * Describe:定义一些通用操作接口
 */

public interface OnMyWebLoadUrlInterface {
    /**
     * @param urls
     * urls: type     soundid
     */
    void loadurl(String[] urls);
}
