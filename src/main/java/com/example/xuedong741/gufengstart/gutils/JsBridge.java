/*
 * Exposes user and session data to JavaScript running in a WebView. The page can read the current
 * user's id and balance, and store a work type and activity id on the application object. It can
 * also ask for the user record to be fetched again from the server and replaced.
 */
package com.example.xuedong741.gufengstart.gutils;

import android.webkit.JavascriptInterface;

import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;

import org.xutils.x;

public class JsBridge {

    @JavascriptInterface
    public String getUserId(){
        UserBean userBean = MyApplication.getInstance().getUserInfo();
        // Returns an empty string rather than null when the application holds no user.
        return userBean == null ? "" : userBean.getUserid();
    }

    @JavascriptInterface
    public void setworktype( String type){
        MyApplication.getInstance().setWorkType(type);
        MyLog.e("JsBridge",type);
    }

    @JavascriptInterface
    public void setActivityid( String activityid){
        MyApplication.getInstance().setActivityid(activityid);
        MyLog.e("JsBridge",activityid);
    }

    @JavascriptInterface
    public int getUserBalance(){
        UserBean userBean = MyApplication.getInstance().getUserInfo();
        // Reports 0 when the application holds no user.
        return userBean == null ? 0 : userBean.getBalance();

    }

    @JavascriptInterface
    public void reflshUserInfo(){
        MyBaseParams params = new MyBaseParams();
        params.setA("userinfo");
        params.setm("Member");
        params.addBodyParameter("userid",getUserId());
        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                // Runs first because isSuccess and myResult, inherited from MyNetCommCallback, are
                // read right after it.
                super.onSuccess(result);
                if(isSuccess){
                    MyApplication.getInstance().setUserBean(new Gson().fromJson(myResult,UserBean.class));
                }
            }
        });
    }
}
