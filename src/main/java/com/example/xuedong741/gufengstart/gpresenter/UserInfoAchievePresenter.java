/*
 * Fetches a user's achievement list and submits a chosen achievement for that user, reporting to
 * the ufAchieveView passed to the constructor. Each method builds a MyBaseParams POST with setm,
 * setA and body fields, sends it through x.http(), and in the response callback branches on the
 * inherited isSuccess flag.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbean.AchieveBean;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 类描述：个人信息成就presenter
 */

public class UserInfoAchievePresenter implements  TaskDetailContract.ufAchievePresenter {

    private TaskDetailContract.ufAchieveView achieveView=null;

    /**
     * Registers itself with the view at once, so the view holds its presenter before any request
     * is made. A null view fails here with a NullPointerException.
     */
    public UserInfoAchievePresenter(TaskDetailContract.ufAchieveView achieveView){
        this.achieveView=achieveView;
        this.achieveView.setPresenter(this);
    }

    @Override
    public void getMyAchievements(final String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("fansachieve");
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // isSuccess and myResult are fields inherited from MyNetCommCallback, read only
                // after super.onSuccess(result) has run.
                if(isSuccess){
                    Gson gson=new Gson();
                    // The anonymous TypeToken subclass keeps ArrayList<AchieveBean> at runtime, so
                    // Gson builds AchieveBean elements instead of untyped maps.
                    List<AchieveBean> achieveBeanList=gson.fromJson(myResult,new TypeToken<ArrayList<AchieveBean>>(){}.getType());
                    achieveView.onSuccess(achieveBeanList);

                }else {
                    achieveView.onError("获取成就列表失败");
                }
            }
        });

    }

    @Override
    public void reChoiceMyAchieve(String userid, String achvid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("submitachieve");
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("achvid", achvid);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                    achieveView.onCheckSuccess();
                }else {
                    achieveView.onError("修改佩戴成就失败");
                }
            }
        });

    }

    /**
     * Empty on purpose: nothing loads up front, and every request starts from a view call.
     */
    @Override
    public void start() {

    }
}
