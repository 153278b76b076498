/*
 * First step of password recovery: the user enters a phone number, gets an SMS code and submits
 * it. A get-code tap checks the number, starts a 60-step countdown on the button, and posts a
 * "resetpwd" lookup to the server. If the server knows the user, the id it returns is saved in
 * LoginActivity and the presenter asks for a code; otherwise the countdown is cancelled. "Next"
 * checks the number and a 6-character code, then the presenter verifies them. Success moves the
 * activity to index 1, the page that uses the saved id. The countdown is cancelled on back and
 * whenever this page is hidden.
 */
package com.example.xuedong741.gufengstart.gFragment.glogin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.LoginActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.timecount.MyTimeDataInterface;
import com.example.xuedong741.gufengstart.gutils.timecount.MyTimeHandler;
import com.example.xuedong741.gufengstart.gutils.timecount.MyTimeInterface;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 找回密码
 */
@ContentView(R.layout.login_recover)
public class LoginRecoverFragment extends BaseFragment implements TaskDetailContract.loginView {

    @ViewInject(R.id.frag_repass_tv_getcode)
    private TextView tvGetCode;
    @ViewInject(R.id.frag_repass_et_code)
    private EditText etCode;
    @ViewInject(R.id.frag_repass_et_pnum)
    private EditText etPhone;

    private LoginActivity activity;
    private TaskDetailContract.loginPresenter presenter;
    private MyTimeInterface myTimeInterface;

    @Override
    public void initViews() {
        activity = (LoginActivity) getActivity();
        ((TextView)viewById(R.id.act_login_tv_title)).setText("密码找回");
        ((TextView)viewById(R.id.act_login_tv_back)).setText("返回");
        ((ViewStub)viewById(R.id.frag_repass_img_back)).inflate();
    }

    @Override
    public void initDatas() {
        // The countdown runs from 60 down to 0 in steps of 1000, so the button stays locked for 60
        // steps. Built in initDatas, so the click handlers rely on initDatas having run.
        myTimeInterface = new MyTimeHandler.MyTimeBuilder(false)
                .setTimeStart(60)
                .setTimeEnd(0)
                .setTimeStep(1000)
                .create(new MyTimeDataInterface() {
                    @Override
                    public void start() {
                        // start() greys out and locks the button. end() unlocks it and restores
                        // its colours and its original label.
                        tvGetCode.setClickable(false);
                        tvGetCode.setTextColor(getResources().getColor(R.color.color66));
                        tvGetCode.setBackgroundColor(getResources().getColor(R.color.colord7));
                    }

                    @Override
                    public void change(String text) {
                        // Shows whatever label the timer passes in for the current step.
                        tvGetCode.setText(text);
                    }

                    @Override
                    public void end() {
                        tvGetCode.setClickable(true);
                        tvGetCode.setTextColor(getResources().getColor(R.color.colorWrite));
                        tvGetCode.setBackgroundColor(getResources().getColor(R.color.colorPink1));
                        tvGetCode.setText("获取验证码");
                    }
                });
    }

    @Override
    public void initViewOpers() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Stops the countdown while this page is hidden, so its callbacks do not keep updating
            // the button; the null check covers hiding before initDatas.
            if (myTimeInterface != null)
                myTimeInterface.cancelTimeCount();
        } else {
            //重新显示时，由本界面接收presenter的回调
            presenter.registerLoginView(this);
        }
    }

    @Event({R.id.act_login_tv_back,R.id.frag_repass_tv_getcode, R.id.frag_repass_but_next, R.id.frag_repass_img_back})
    private void butClick(View view) {
        switch (view.getId()) {
            case R.id.act_login_tv_back:
            case R.id.frag_repass_img_back:
                myTimeInterface.cancelTimeCount();
                activity.goBack();
                break;
            case R.id.frag_repass_but_next:
                final String phonenum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phonenum)) {
                    ToastS("电话号码不能为空");
                    return;
                }
                // Only the length is checked: 11 or 13 characters pass and 12 is rejected. The
                // characters themselves are not checked.
                if (phonenum.length() != 11 && phonenum.length() != 13) {
                    ToastS("电话号码格式不对");
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastS("验证码不能为空");
                    return;
                }
                // The code must be exactly 6 characters after trimming, so "12345" is refused
                // before any request.
                if (code.length()!=6) {
                    ToastS("验证码格式不对");
                    return;
                }
                // The countdown is stopped before verification, so it does not keep running once
                // this page is replaced.
                myTimeInterface.cancelTimeCount();
                presenter.checkcode(phonenum, code);
                break;
            case R.id.frag_repass_tv_getcode:
                String phoneNumStr = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumStr)) {
                    ToastS("电话号码不能为空");
                    return;
                }
                if (phoneNumStr.length() != 11 && phoneNumStr.length() != 13) {
                    ToastS("电话号码格式不对");
                    return;
                }

                // The lookup is asynchronous. The countdown starts immediately; a lookup that
                // reports no such user cancels it, so another number can be tried.
                ensurePhone(phoneNumStr);
                myTimeInterface.startTimeCount();
                break;
        }
    }

    private void ensurePhone(final String phonenum) {

        MyBaseParams params = new MyBaseParams();
        params.setA("resetpwd");
        params.addBodyParameter("user", phonenum);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess) {
                    // Saves the server's result as the user id; LoginRecoverRepassFragment later
                    // reads it with activity.getUserid() when it sends the new password.
                    activity.setUserid(myResult);
                    // The code is requested only after the server confirms the number, so an
                    // unknown number never triggers an SMS.
                    presenter.getCode(phonenum);
                }else {
                    myTimeInterface.cancelTimeCount();
                    ToastS("当前用户不存在");
                }
            }
        });
    }


    @Override
    public void onSuccess(UserBean userBean) {
        activity.startReflsh(false);
    }

    @Override
    public void ongetCodeSuccess() {
        activity.startReflsh(false);
    }

    @Override
    public void onCheckCodeSuccess() {
        // A correct code replaces this page with the one the activity maps to index 1.
        activity.replaceFragment(this, 1);
        activity.startReflsh(false);
    }

    @Override
    public void onError(String error) {
        activity.startReflsh(false);
        // Every presenter error shows the same wrong-code message, whatever error text arrives.
        ToastS("验证码错误");
    }

    @Override
    public void setPresenter(TaskDetailContract.loginPresenter presenter) {
        this.presenter = presenter;
    }
}
