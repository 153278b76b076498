/*
 * Loads four kinds of things a user follows: users, activities, circles and tags. Each method
 * posts the userid with setm "Member" and a different setA action through x.http(). It then parses
 * myResult with Gson into a list of the matching bean type and hands that list to the single
 * ufAttentionView.onSuccess along with an int code from 1 to 4. Failures go to onError with the
 * same code and one shared message, so the view can tell requests apart only by that code.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.gbean.CircleBean;
import com.example.xuedong741.gufengstart.gbean.TagBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 类描述：我的关注presenter
 */

public class UserInfoAttentionPresenter implements TaskDetailContract.ufAttentionPresenter {

    /**
     * Set once by the constructor and read from every response callback.
     */
    private TaskDetailContract.ufAttentionView ufAttentionView=null;

    public UserInfoAttentionPresenter(TaskDetailContract.ufAttentionView ufAttentionView){
        this.ufAttentionView=ufAttentionView;
        this.ufAttentionView.setPresenter(this);
    }


    @Override
    public void getAttentionUser(String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("guanzhuuser");
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                    Gson gson=new Gson();
                    // The TypeToken subclass keeps the element type at runtime, so Gson builds
                    // UserBean objects rather than maps.
                    List<UserBean> userBeanList=gson.fromJson(myResult,new TypeToken<ArrayList<UserBean>>(){}.getType());

                    // Code 1 marks a UserBean list. The view receives a raw List and depends on
                    // this code to cast its elements.
                    ufAttentionView.onSuccess(1,userBeanList);

                }else {
                    ufAttentionView.onError(1,"获取数据失败");
                }
            }
        });
    }

    @Override
    public void getAttentionActive(String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("guanzhuact");
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                    Gson gson=new Gson();
                    List<ActiveBean> activeBeanList=gson.fromJson(myResult,new TypeToken<ArrayList<ActiveBean>>(){}.getType());

                    // Code 2 marks the ActiveBean list from the guanzhuact action.
                    ufAttentionView.onSuccess(2,activeBeanList);

                }else {
                    ufAttentionView.onError(2,"获取数据失败");
                }
            }
        });
    }

    @Override
    public void getAttentionInvination(String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("guanzhucircle");
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                    Gson gson=new Gson();
                    // Posts the guanzhucircle action and parses CircleBean elements, reported
                    // under code 3.
                    List<CircleBean> circleBeanList=gson.fromJson(myResult,new TypeToken<ArrayList<CircleBean>>(){}.getType());

                    ufAttentionView.onSuccess(3,circleBeanList);

                }else {
                    ufAttentionView.onError(3,"获取数据失败");
                }
            }
        });
    }

    @Override
    public void getAttentionTag(String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("guanzhutag");
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                    Gson gson=new Gson();
                    List<TagBean> tagBeanList=gson.fromJson(myResult,new TypeToken<ArrayList<TagBean>>(){}.getType());
                    // Code 4 marks TagBean elements, the only list of that type this class
                    // produces.
                    ufAttentionView.onSuccess(4,tagBeanList);
                }else {
                    ufAttentionView.onError(4,"获取数据失败");
                }
            }
        });

    }

    @Override
    public void start() {

    }
}
