/*
 * Receives two long values, total and present, on each update.
 */
package com.example.xuedong741.gufengstart.glistener;

/**
 * Describe:定义下载文件时，更新进度的回调接口
 */

public interface OnProgerssChangerListener {
    void onProgersschange(long total, long present);
}
