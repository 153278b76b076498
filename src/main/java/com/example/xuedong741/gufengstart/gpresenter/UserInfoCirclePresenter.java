/*
 * Loads the circles a user belongs to and the circles the user manages, and publishes posts into a
 * circle, either plain or with a vote, for ufCircleV. The two loads use setm "Member" and return
 * CircleBean lists through onSuccess and onManagerSuccess respectively. The two publish methods
 * use setm "Invitation" and both report through the argument-less onLoadSuccess. Every failure
 * reaches onError, with one message for loads and another for publishing.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbean.CircleBean;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 类描述：我的圈子presenter
 */

public class UserInfoCirclePresenter implements TaskDetailContract.ufCircleP {

    /**
     * Set once in the constructor and read by every response callback.
     */
    private TaskDetailContract.ufCircleV ufCircleV=null;

    public UserInfoCirclePresenter(TaskDetailContract.ufCircleV ufCircleV){
        this.ufCircleV=ufCircleV;
        ufCircleV.setPresenter(this);
    }


    @Override
    public void getMyCircle(String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("mycircle");
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                    Gson gson=new Gson();
                    // The TypeToken keeps ArrayList<CircleBean> at runtime, so the elements come
                    // out as CircleBean objects.
                    List<CircleBean> circleBeanList=gson.fromJson(myResult,new TypeToken<ArrayList<CircleBean>>(){}.getType());
                    ufCircleV.onSuccess(circleBeanList);

                }else {
                    ufCircleV.onError("获取数据失败");
                }
            }
        });
    }

    @Override
    public void getMyManagerCircle(String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("mymanagecircle");
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                    Gson gson=new Gson();
                    List<CircleBean> circleBeanList=gson.fromJson(myResult,new TypeToken<ArrayList<CircleBean>>(){}.getType());
                    // Same parsing as getMyCircle, but the result goes to onManagerSuccess so the
                    // view can keep the managed-circle list separate.
                    ufCircleV.onManagerSuccess(circleBeanList);

                }else {
                    ufCircleV.onError("获取数据失败");
                }
            }
        });
    }

    @Override
    public void addInvitation(String userid, String title, String activityid, String circleid, String tag, String content) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Invitation");
        params.setA("addInvitation");
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("title", title);
        // activityid is optional: when it is null the field is left out of the request altogether
        // rather than sent as an empty value.
        if(activityid!=null){
            params.addBodyParameter("activityid", activityid);
        }
        params.addBodyParameter("circleid",circleid);
        params.addBodyParameter("tag", tag);
        params.addBodyParameter("content", content);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                   // Carries no data back, so the view cannot tell a plain post from a vote post
                   // by this callback alone.
                   ufCircleV.onLoadSuccess();

                }else {
                    ufCircleV.onError("发布失败");
                }
            }
        });
    }

    @Override
    public void addInvitationvote(String userid, String title, String activityid, String circleid, String tag, String votearr, String content) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Invitation");
        // Sends the same fields as addInvitation plus the vote options, with the same null rule
        // for activityid.
        params.setA("addInvitationvote");
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("title", title);
        if(activityid!=null){
            params.addBodyParameter("activityid", activityid);
        }
        params.addBodyParameter("circleid",circleid);
        params.addBodyParameter("tag", tag);
        // votearr is sent under the key vote unchanged, so its format is set entirely by the
        // caller.
        params.addBodyParameter("vote", votearr);
        params.addBodyParameter("content", content);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                    ufCircleV.onLoadSuccess();

                }else {
                    ufCircleV.onError("发布失败");
                }
            }
        });

    }


    /**
     * Empty on purpose: both loads and both publish requests start only when the view calls them.
     */
    @Override
    public void start() {

    }
}
