/*
 * Loads the user's activity list: getMyActivity posts Member/myactivity with the user id. On
 * success, Gson turns myResult into a list of ActiveBean that goes to the view's onSuccess.
 * Otherwise the view gets onError with a fixed failed-to-load text.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyActivePresenter implements TaskDetailContract.ufActiveP {
    private TaskDetailContract.ufActiveV ufActiveV;
    /**
     * Stores the view and registers this presenter on it, so the view must not be null.
     */
    public MyActivePresenter(TaskDetailContract.ufActiveV ufActiveV){
        this.ufActiveV=ufActiveV;
        ufActiveV.setPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void getMyActivity(String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("myactivity");
        params.addBodyParameter("userid",userid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    // The anonymous TypeToken subclass keeps the element type
                    // ArrayList<ActiveBean> at runtime, which a plain class literal cannot carry
                    // under erasure, so Gson builds ActiveBean objects rather than untyped maps.
                    List<ActiveBean> activeBeanList=new Gson().fromJson(myResult,new TypeToken<ArrayList<ActiveBean>>(){}.getType());
                    ufActiveV.onSuccess(activeBeanList);
                }else {
                    ufActiveV.onError("获取数据失败");
                }
            }
        });
    }
}
