/*
 * Base xUtils callback for string responses. onSuccess parses the body as JSON to fill code,
 * myResult and isSuccess for subclasses to read. The other callbacks only log.
 */
package com.example.xuedong741.gufengstart.net;

import com.example.xuedong741.gufengstart.gutils.MyLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 每个网络请求回调方法保证实现这个类，同时也要实现自己的特有的方法
 */
public class MyNetCommCallback implements Callback.CommonCallback<String> ,Callback.ProgressCallback<String> {
    /**
     * The fields belong to the instance and are changed only by onSuccess, so reusing one callback
     * keeps values from the previous response.
     */
    protected boolean isSuccess=true;//默认是成功的
    protected int code=-1;//服务器返回的code
    protected String myResult;//返回object是否成功及数据内容
    /**
     * 请求成功后的code及数据
     * @param result
     */
    @Override
    public void onSuccess(String result) {
        MyLog.w("result:"+result);
        try {
            JSONObject jsonobject= new JSONObject(result);
            // getInt throws if "code" is missing or not numeric. The catch then sets isSuccess
            // false, and code keeps its previous value.
            this.code=jsonobject.getInt("code");
            // "info" takes precedence over "msg". Example: {"code":1,"msg":"登录成功"} gives isSuccess
            // true because the text contains 成功; {"code":0,"msg":"失败"} gives false. With neither
            // key, myResult and isSuccess keep their earlier values.
            if(jsonobject.has("info")) {
                this.myResult = jsonobject.getString("info");
                isSuccess = true;
            }else if(jsonobject.has("msg"))
            {
                this.myResult = jsonobject.getString("msg");
                if(myResult!=null
                    &&(myResult.contains("成功")||myResult.contains("手机可使用")))
                    isSuccess=true;
                else
                    isSuccess=false;
            }

        } catch (JSONException e) {
            MyLog.e("JSONException:"+e.getMessage());
            isSuccess=false;
        }
        MyLog.v("onSuccess:"+myResult);
    }

    /**
     * 失败，异常
     * @param throwable
     * @param isOnCallback
     */
    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        // Errors do not touch isSuccess, so it still holds its earlier value.
        MyLog.e("onError:"+throwable.getMessage());
    }

    /**
     * 请求取消
     * @param e
     */
    @Override
    public void onCancelled(Callback.CancelledException e) {
        MyLog.e("onCancelled:"+e.getMessage());

    }

    /**
     * 请求最终,无论是异常还是成功
     */
    @Override
    public void onFinished() {
        MyLog.v("onFinished");
    }

    /**
     * 请求等待
     */
    @Override
    public void onWaiting() {
        MyLog.e("progress","onWaiting");
    }

    /**
     * 请求开始
     */
    @Override
    public void onStarted() {
        MyLog.e("progress","onStarted");
    }

    /**
     * 请求加载中
     * @param total
     * @param current
     * @param isDownloading
     */
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        MyLog.e("progress","onLoading:"+total+ "current:"+current +"isDownloading"+isDownloading);
    }
}
