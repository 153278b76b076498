/*
 * Callback telling a listener that data changed, with a cate string.
 */
package com.example.xuedong741.gufengstart.glistener;

/**
 * Describe:数据修改后通知改动
 */

public interface OnMyDataChangeListener {
    void onDataChange(String cate);
}
