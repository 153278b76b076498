/*
 * Login screen inside LoginActivity. The phone and password are checked locally, then a loading
 * indicator is turned on and the presenter performs the login. The WeChat button sends an
 * authorization request through the WeChat SDK, guarded by clickable so repeated taps send nothing
 * until onResume. Each presenter callback turns the indicator off. A successful login stores the
 * user in MyApplication and opens the main activity, and onResume closes the whole activity
 * whenever a user is already stored.
 */
package com.example.xuedong741.gufengstart.gFragment.glogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.LoginActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登陆
 */
@ContentView(R.layout.login_login)
public class LoginFragment extends BaseFragment implements TaskDetailContract.loginView {

    @ViewInject(R.id.act_login_et_phone)
    private EditText etUserName;
    @ViewInject(R.id.act_login_et_password)
    private EditText etPassword;

    private LoginActivity act;
    private TaskDetailContract.loginPresenter loginPresenter;
    /**
     * Guards against repeated login requests: after a tap, later taps are ignored until the next
     * onResume resets it.
     */
    private boolean clickable = true;

    @Override
    public void initViews() {
        // Assumes the host is a LoginActivity; every later call goes through it.
        act = (LoginActivity) getActivity();
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void initViewOpers() {

    }

    @Event({R.id.act_login_tv_back, R.id.act_login_tv_forget, R.id.login_wx_img, R.id.act_login_but_login})
    private void loginClick(View view) {
        switch (view.getId()) {
            case R.id.act_login_tv_back:
                act.goBack();
                break;
            case R.id.act_login_tv_forget:
                // The forget-password link asks the activity to swap this page for the one it maps
                // to index 0.
                act.replaceFragment(this, 0);
                break;
            case R.id.login_wx_img:
                if (clickable) {
                    // Cleared before the install check, so when WeChat is missing the button stays
                    // inactive until the next onResume.
                    clickable = false;
                    IWXAPI api = WXAPIFactory.createWXAPI(act, "YOUR_WX_APP_ID", true);
                    if (!api.isWXAppInstalled()) {
                        ToastS("未安装微信客户端，请先下载");
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    // Asks WeChat for an authorization with the user-info scope; no reply comes
                    // back through this fragment's methods.
                    req.scope = "snsapi_userinfo";
                    api.sendReq(req);
                }
                break;
            case R.id.act_login_but_login:
                makeMyLoginMessage();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored user, for example after a login completed elsewhere, makes this screen
        // unnecessary, so the activity closes.
        if (MyApplication.getInstance().getUserInfo() != null)
            act.finish();
        // Coming back, for example from WeChat or after installing it, allows another try.
        clickable = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //重新显示时，由本界面接收presenter的回调
        if (!hidden) {
            loginPresenter.registerLoginView(this);
        }
    }

    /**
     * 用户名密码登陆
     */
    private void makeMyLoginMessage() {
        String phoneNum = etUserName.getText().toString().trim();
        //使用Presenter控制登陆
        if (TextUtils.isEmpty(phoneNum)) {
            ToastS("手机号码不能为空");
            return;
        }
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastS("密码不能为空");
            return;
        }
        // Both fields are trimmed before checking, so "  12345 " counts as 5 characters and is
        // rejected.
        if (password.length() < 6) {
            ToastS("密码长度不够");
            return;
        }
        // The indicator is turned on before the request; each presenter callback below turns it
        // off again.
        act.startReflsh(true);
        loginPresenter.login(phoneNum, password);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    // Presenter控制回调
    @Override
    public void onSuccess(UserBean userBean) {
        act.startReflsh(false);
        // The user is stored before the main activity starts, so that activity can read it from
        // MyApplication.
        MyApplication.getInstance().setUserBean(userBean);
        act.startMainAct();
    }


    @Override
    public void ongetCodeSuccess() {
        act.startReflsh(false);
    }

    @Override
    public void onCheckCodeSuccess() {
        act.startReflsh(false);
    }

    @Override
    public void onError(String error) {
        act.startReflsh(false);
        // Logs the raw error, then shows the same text to the user.
        MyLog.e(error);
        ToastS(error);
    }

    @Override
    public void setPresenter(TaskDetailContract.loginPresenter presenter) {
        loginPresenter = presenter;
    }
}
