/*
 * Issues the organization requests for the user screens: listing a user's organizations and
 * members, searching users, sending to another user, posting a status for a message, leaving an
 * organization and fetching organization messages. Each method builds a MyBaseParams with a module
 * (Member or Message) and an action, then posts it asynchronously. Each callback checks isSuccess
 * only after super.onSuccess(result) has run. All results go to one organizationView through three
 * result callbacks plus onError. Every failure sends the same text, so the view cannot tell from a
 * callback alone which request finished.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbean.MessageBean;
import com.example.xuedong741.gufengstart.gbean.OrganizationBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 组织相关的接口请求
 */

public class UserInfoOrganizationPresenter implements TaskDetailContract.ufOrganizationPresenter {

    private TaskDetailContract.ufOrganizationView organizationView;
    /**
     * Wires both directions: the presenter keeps the view, and the view receives this presenter
     * through setPresenter.
     */
    public UserInfoOrganizationPresenter(TaskDetailContract.ufOrganizationView organizationView){
        this.organizationView=organizationView;
        organizationView.setPresenter(this);
    }
    @Override
    public void start() {

    }

    /**
     * Posts userid to Member/myorgnization and, on success, delivers the parsed OrganizationBean
     * list through onSuccess.
     */
    @Override
    public void getMyOrganization(String userid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Member");
        params.setA("myorgnization");
        params.addBodyParameter("userid",userid);
        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    // myResult is the payload left by the base callback, and a JSON array there
                    // becomes an ArrayList of OrganizationBean.
                    List<OrganizationBean> orgalist = new Gson().fromJson(myResult,new TypeToken<ArrayList<OrganizationBean>>(){}.getType());
                    organizationView.onSuccess(orgalist);
                } else {
                    organizationView.onError("获取数据失败");
                }
            }
        });
    }

    /**
     * Sends both filters to the Message module. Matching users come back through
     * onUserSearchSuccess, the same callback that organizationMember and sendOrganization use.
     */
    @Override
    public void searchUserInfo(String nickname, String organizationid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Message");
        params.setA("organizationselect");
        params.addBodyParameter("nickname",nickname);
        params.addBodyParameter("organizationid",organizationid);
        x.http().post(params,new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    List<UserBean> userBeanList = new Gson().fromJson(myResult,new TypeToken<ArrayList<UserBean>>(){}.getType());
                    organizationView.onUserSearchSuccess(userBeanList);
                } else {
                    organizationView.onError("获取数据失败");
                }
            }
        });
    }


    /**
     * No body is parsed on success; onUserSearchSuccess(null) is the success signal, so the view's
     * handler must accept a null list.
     */
    @Override
    public void sendOrganization(String touserid, String fromuserid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Message");
        params.setA("organizationsend");
        params.addBodyParameter("touserid",touserid);
        params.addBodyParameter("fromuserid",fromuserid);
        x.http().post(params,new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    organizationView.onUserSearchSuccess(null);
                } else {
                    organizationView.onError("获取数据失败");
                }
            }
        });
    }

    /**
     * Uses the Member module's myperson action. The member list is reported through
     * onUserSearchSuccess rather than onSuccess, so the view handles it the same way as search
     * results.
     */
    @Override
    public void organizationMember(String userid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Member");
        params.setA("myperson");
        params.addBodyParameter("userid",userid);
        x.http().post(params,new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    List<UserBean> userBeanList = new Gson().fromJson(myResult,new TypeToken<ArrayList<UserBean>>(){}.getType());
                    organizationView.onUserSearchSuccess(userBeanList);
                } else {
                    organizationView.onError("获取数据失败");
                }
            }
        });
    }

    /**
     * Posts a status together with the message id to userorgnizationcheck. Success is signalled by
     * onSuccess(null), the same callback that otherwise carries organization lists.
     */
    @Override
    public void receiveOrganization(String status, String messageid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Message");
        params.setA("userorgnizationcheck");
        params.addBodyParameter("status",status);
        params.addBodyParameter("messageid",messageid);
        x.http().post(params,new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    organizationView.onSuccess(null);
                } else {
                    organizationView.onError("获取数据失败");
                }
            }
        });
    }

    /**
     * Success is reported through onMessageSuccess(null), which messageList also uses, so a null
     * list there means the exit request succeeded.
     */
    @Override
    public void leaveOrganization(String userid, String organizationid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Message");
        params.setA("organizationexit");
        params.addBodyParameter("userid",userid);
        params.addBodyParameter("organizationid",organizationid);
        x.http().post(params,new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    organizationView.onMessageSuccess(null);
                } else {
                    organizationView.onError("获取数据失败");
                }
            }
        });
    }

    /**
     * Posts userid to Message/organizationmsg and parses myResult into a list of MessageBean for
     * onMessageSuccess.
     */
    @Override
    public void messageList(String userid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Message");
        params.setA("organizationmsg");
        params.addBodyParameter("userid",userid);
        x.http().post(params,new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    List<MessageBean> messageBeanList = new Gson().fromJson(myResult,new TypeToken<ArrayList<MessageBean>>(){}.getType());
                    organizationView.onMessageSuccess(messageBeanList);
                } else {
                    organizationView.onError("获取数据失败");
                }
            }
        });
    }
}
