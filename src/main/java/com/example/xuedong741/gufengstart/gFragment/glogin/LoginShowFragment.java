/*
 * Entry screen of the login flow, offering login, registration or WeChat sign-in. On first launch
 * it runs CreateMyApp.create once and records that in private preferences. On every resume it
 * closes the activity if user info is already present. It also re-enables WeChat sign-in on
 * resume. The login and register buttons ask LoginActivity to replace this fragment, while the
 * WeChat button sends an authorization request through the WeChat SDK.
 */
package com.example.xuedong741.gufengstart.gFragment.glogin;

import android.content.SharedPreferences;
import android.view.View;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.LoginActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gutils.CreateMyApp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.login_first_show)
public class LoginShowFragment extends BaseFragment{
    private LoginActivity baseActivity;
    /**
     * Guards against repeated WeChat requests: cleared on the first tap and set again only in
     * onResume.
     */
    private boolean clickable = true;

    @Override
    public void initViews() {
        baseActivity = (LoginActivity) getActivity();
    }

    @Override
    public void initDatas() {
        // The "lunched" flag in the "isfirstlunch" file makes CreateMyApp.create run only until
        // the flag is saved; commit writes it synchronously.
        SharedPreferences sp = baseActivity.getSharedPreferences("isfirstlunch", baseActivity.MODE_PRIVATE);
        if (!sp.getBoolean("lunched", false)) {
            CreateMyApp.create((BaseActivity) getActivity());
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("lunched", true);
            editor.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back with user info already set, for example after a login finished, closes the
        // whole login activity.
        if(MyApplication.getInstance().getUserInfo()!=null){
            baseActivity.finish();
        }

        clickable = true;
    }

    @Override
    public void initViewOpers() {

    }

    @Event(value ={R.id.act_helloworld_login,R.id.act_helloworld_register,
            R.id.login_wx_img})
    private void loginClick(View view) {
        switch (view.getId()) {
            case R.id.act_helloworld_login:

                // The login button passes 2 and the register button 3 to replaceFragment along
                // with this fragment.
                baseActivity.replaceFragment(LoginShowFragment.this, 2);
                break;
            case R.id.act_helloworld_register:
                baseActivity.replaceFragment(LoginShowFragment.this, 3);
                break;
                //微信登陆
            case R.id.login_wx_img:
                if (clickable) {
                    clickable = false;
                    IWXAPI api = WXAPIFactory.createWXAPI(baseActivity,
                            "YOUR_WECHAT_APP_ID", true);
                    if(!api.isWXAppInstalled()){
                        // clickable stays false here, so further WeChat taps do nothing until the
                        // next onResume.
                        ToastS("未安装微信客户端，请先下载");
                        break;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // sendReq hands the request to the WeChat app; no reply is handled in this
                    // class.
                    api.sendReq(req);
                }

                break;

        }
    }
}
