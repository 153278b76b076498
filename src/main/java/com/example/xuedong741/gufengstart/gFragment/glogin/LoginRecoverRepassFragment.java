/*
 * Final step of password recovery: the user sets a new password for the id saved in LoginActivity.
 * Both fields are trimmed; the first must be non-empty and at least 6 characters, and the second
 * must match it. The presenter is then asked to change the password and the activity's loading
 * indicator is turned on. The presenter reports success through onCheckCodeSuccess, which goes
 * back and shows a success toast; onError shows a failure toast.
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.login_recover_repass)
public class LoginRecoverRepassFragment extends BaseFragment implements TaskDetailContract.loginView {
    @ViewInject(R.id.fu_login_repass_pass1)
    private EditText etPass1;
    @ViewInject(R.id.fu_login_repass_pass2)
    private EditText etPass2;

    private LoginActivity activity;
    private TaskDetailContract.loginPresenter presenter;

    @Override
    public void initViews() {
        // Assumes the host is a LoginActivity, which holds the user id saved by the previous step.
        activity = (LoginActivity) getActivity();
        ((TextView)viewById(R.id.act_login_tv_title)).setText("重置密码");
        ((TextView)viewById(R.id.act_login_tv_back)).setText("返回");
        ((ViewStub)viewById(R.id.frag_repass_img_back)).inflate();
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {

    }

    @Event({R.id.frag_repass_but,R.id.frag_repass_img_back,R.id.act_login_tv_back})
    private void myClick(View v) {
        switch (v.getId()) {
            case R.id.frag_repass_img_back:
            case R.id.act_login_tv_back:
                activity.goBack();
                break;
            case R.id.frag_repass_but:
                String pass1 = etPass1.getText().toString().trim();
                if (TextUtils.isEmpty(pass1)) {
                    ToastS("密码不能为空");
                    return;
                }
                if (pass1.length()<6) {
                    ToastS("密码长度不能小于6位");
                    return;
                }

                String pass2 = etPass2.getText().toString().trim();
                // Only the first field is checked for length. An empty or shorter second field
                // fails here because it cannot equal a first field of 6 or more characters.
                if (!pass1.equals(pass2)) {
                    ToastS("两次密码不一致");
                    return;
                }
                // Sends the id saved by LoginRecoverFragment with the confirmed password. The
                // indicator is turned on right after the request is issued.
                presenter.editPase(activity.getUserid(),pass2);
                activity.startReflsh(true);
                break;
        }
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
        activity.startReflsh(false);
        // This callback is this page's success signal: it turns off the indicator, returns to the
        // previous page and confirms the change.
        activity.goBack();
        ToastS("修改成功");
    }

    @Override
    public void onError(String error) {
        activity.startReflsh(false);
        // Every error shows the same failure message; the presenter's error text is not shown.
        ToastS("修改失败");
    }

    @Override
    public void setPresenter(TaskDetailContract.loginPresenter presenter) {
        this.presenter = presenter;
    }
}
