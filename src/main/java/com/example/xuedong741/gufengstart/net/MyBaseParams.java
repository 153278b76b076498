/*
 * Builds request parameters aimed at HOST + "index.php", with query fields g=Mobile, m=Index and
 * a=index. Each setter replaces one of those three fields.
 */
package com.example.xuedong741.gufengstart.net;

import com.example.xuedong741.gufengstart.gbase.BaseData;

import org.xutils.http.RequestParams;

/**
 * 重构RequestParams不同的参数
 */

public class MyBaseParams extends RequestParams implements BaseData {

    public MyBaseParams() {
        super(BaseData.HOST + "index.php");
        addQueryStringParameter("g", "Mobile");
        addQueryStringParameter("m", "Index");
        addQueryStringParameter("a", "index");
    }
    public void setA(String a)
    {
        // Removing first keeps a single value for the key. Example: setA("upload") leaves only
        // a=upload, not a=index plus a=upload.
        this.removeParameter("a");
        addQueryStringParameter("a", a);
    }
    public void setg(String g)
    {
        this.removeParameter("g");
        addQueryStringParameter("g", g);
    }
    public void setm(String m)
    {
        this.removeParameter("m");
        addQueryStringParameter("m", m);
    }

}
