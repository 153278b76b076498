/*
 * Handles sign-in requests: sending and checking a phone code, checking a unionid, logging in,
 * registering and changing a password. There is no constructor taking a view. The view is attached
 * through registerLoginView, and that has to happen before any reply arrives, because the
 * callbacks call loginView. login and register parse myResult into a UserBean with Gson and hand
 * it to the view. checkWxCode instead stores the parsed bean on the MyApplication instance and
 * then only signals success.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;

import org.xutils.x;

public class LoginPresenter implements TaskDetailContract.loginPresenter {
    private TaskDetailContract.loginView loginView;

    @Override
    public void start() {

    }

    @Override
    public void registerLoginView(TaskDetailContract.loginView lv) {
        loginView=lv;
        lv.setPresenter(this);
    }

    @Override
    public void editPase(String userid,String pass) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("uptinfo");
        params.addBodyParameter("userid",userid);
        params.addBodyParameter("password",pass);
        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    loginView.onCheckCodeSuccess();
                }else {
                    loginView.onError("信息修改失败");
                }
            }
        });
    }

    @Override
    public void getCode(String phonenum) {
        // Posts Phone/getcode with the number as tel. The callback only logs, so the view is told
        // nothing about whether a code was sent.
        MyBaseParams params=new MyBaseParams();
        params.setm("Phone");
        params.setA("getcode");
        params.addBodyParameter("tel",phonenum);
        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("getCode:"+myResult);
            }
        });
        // Runs right after the post is queued, not after the reply, because the post returns
        // before the answer arrives.
        MyLog.e(params.toString());
    }

    @Override
    public void checkcode(String phonenum, String code) {
        // Posts Phone/checkcode; success needs both isSuccess and a registered view.
        MyBaseParams params=new MyBaseParams();
        params.setm("Phone");
        params.setA("checkcode");
        params.addBodyParameter("tel",phonenum);
        params.addBodyParameter("code",code);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("checkcode:"+myResult);
                if (isSuccess&&loginView!=null){
                    loginView.onCheckCodeSuccess();
                }else {
                    loginView.onError("checkcode");
                }
            }
        });

    }

    @Override
    public void checkWxCode(String code) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Index");
        params.setA("checkuser");
        params.addBodyParameter("unionid",code);
        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("checkWxCode:"+myResult);
                if (isSuccess){
                    // The bean is stored before ongetCodeSuccess is called, so it is already in
                    // place when the view is notified.
                    MyApplication.getInstance().setUserBean(new Gson().fromJson(myResult,UserBean.class));
                    loginView.ongetCodeSuccess();
                }else {
                    loginView.onError("checkWxCode");
                }
            }
        });
        MyLog.e(params.toString());
    }

    @Override
    public void login(String phonenum, String pass) {
        // Only the action login is set; setm is not called here or in register.
        MyBaseParams params=new MyBaseParams();
        params.setA("login");
        params.addBodyParameter("user",phonenum);
        params.addBodyParameter("password",pass);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("login:"+myResult);
                if (isSuccess&&loginView!=null){
                    loginView.onSuccess(new Gson().fromJson(myResult,UserBean.class));
                }else {
                    // On failure, myResult itself is passed as the error text, so the view shows
                    // whatever the reply carried.
                    loginView.onError(myResult);
                }
            }
        });
    }


    @Override
    public void register(String userName, String pass, String nickName
            , String headimg, String isorganization, String sex, String unionid, String friendCode) {
        MyBaseParams params=new MyBaseParams();
        params.setA("reg");
        params.addBodyParameter("username",userName);
        params.addBodyParameter("nickname",nickName);
        params.addBodyParameter("isorganization",isorganization);
        params.addBodyParameter("password",pass);
        // Each optional value is added only when non-null, so absent values are left out of the
        // body instead of being sent as empty. friendCode travels under the field name
        // invitecodes.
        if (headimg!=null){
            params.addBodyParameter("headimg",headimg);
        }
        if (sex!=null){
            params.addBodyParameter("sex",sex);
        }
        if (unionid!=null){
            params.addBodyParameter("unionid",unionid);
        }
        if (friendCode!=null){
            params.addBodyParameter("invitecodes",friendCode);
        }
        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.e("register:"+myResult);
                if (isSuccess){
                    loginView.onSuccess(new Gson().fromJson(myResult,UserBean.class));
                }else {
                    loginView.onError(myResult);
                }
            }
        });
    }

}
