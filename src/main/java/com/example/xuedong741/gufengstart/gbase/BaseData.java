package com.example.xuedong741.gufengstart.gbase;

/**
 * 公共数据：服务器地址（接口与上传文件同在此服务器）。
 * Read once from the system property gufeng.host.
 */
public interface BaseData {
    String HOST = System.getProperty("gufeng.host", "http://203.0.113.10:8080/");
}
