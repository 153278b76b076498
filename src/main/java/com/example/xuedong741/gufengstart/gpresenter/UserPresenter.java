/*
 * Loads a user's profile, posts a sign-in through qiandao and sends a guanzhu request for the user
 * view. Each request posts to a Member or Tag action. Results come back through onSuccess with a
 * UserBean, or through onSuccessType with a type constant and the raw myResult text. Failures go
 * to onError with a fixed message per request.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;

import org.xutils.x;

public class UserPresenter implements TaskDetailContract.userPresenter{

    private TaskDetailContract.userView userView;
    public UserPresenter(TaskDetailContract.userView userView){
        this.userView = userView;
        userView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getUserInfo(String userid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Member");
        params.setA("userinfo");
        params.addBodyParameter("userid",userid);
        // currentid comes from the user info held by MyApplication, so getUserInfo() there must
        // return a non-null object before this method is called.
        params.addBodyParameter("currentid",MyApplication.getInstance().getUserInfo().getUserid());
        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    UserBean bean = new Gson().fromJson(myResult,UserBean.class);
                    userView.onSuccess(bean);
                } else {
                    userView.onError("获取用户数据失败");
                }
            }
        });
    }

    @Override
    public void qiandao(String userid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Member");
        params.setA("addsign");
        params.addBodyParameter("userid",userid);
        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                // Logs the raw response before super.onSuccess(result) handles it, so the log
                // shows the server reply even when isSuccess turns out false.
                MyLog.e("签到结果"+result);
                super.onSuccess(result);
                if (isSuccess){
                    // TYPE_QIANDAO tells the view which request this myResult belongs to, since
                    // payAttention reports through the same onSuccessType callback.
                    userView.onSuccessType(TaskDetailContract.userView.TYPE_QIANDAO,myResult);
                } else {
                    userView.onError("签到失败");
                }
            }
        });
    }

    @Override
    public void payAttention(String id, String fromuserid,String type) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Tag");
        params.setA("guanzhu");
        params.addBodyParameter("id",id);
        params.addBodyParameter("type",type);
        // The fromuserid argument is sent under the key userid, while id and type are passed
        // through unchanged.
        params.addBodyParameter("userid",fromuserid);
        x.http().post(params,new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    userView.onSuccessType(TaskDetailContract.userView.TYPE_ATTENTION,myResult);
                } else {
                    userView.onError("关注失败");
                }
            }
        });
    }
}
