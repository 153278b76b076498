/*
 * Registration screen that collects a phone number, SMS code, password typed twice, nickname,
 * referral code and an organization toggle. The get-code button checks the phone number, asks the
 * presenter for a code and starts a countdown that locks the button. The register button checks
 * every field, then asks the presenter to verify the code. Registration only goes out from
 * onCheckCodeSuccess, and onSuccess stores the returned user and opens the main screen.
 * setPresenter must run before either button is used, because both click paths call the presenter.
 */
package com.example.xuedong741.gufengstart.gFragment.glogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.LoginActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.gutils.timecount.MyTimeDataInterface;
import com.example.xuedong741.gufengstart.gutils.timecount.MyTimeHandler;
import com.example.xuedong741.gufengstart.gutils.timecount.MyTimeInterface;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册界面
 */

@ContentView(R.layout.login_register)
public class LoginRegesterFragment extends BaseFragment implements TaskDetailContract.loginView {
    @ViewInject(R.id.act_register_et_username)//用户昵称
    private EditText userName;
    @ViewInject(R.id.act_register_et_phonenum)//电话号码
    private EditText phoneNum;
    @ViewInject(R.id.act_register_et_pw1)//密码1
    private EditText password01;
    @ViewInject(R.id.act_register_et_pw2)//密码2
    private EditText password02;
    @ViewInject(R.id.act_register_et_implement)//推荐人
    private EditText etInvit;

    /**
     * Set in initViews; used for the busy indicator, going back and opening the main screen.
     */
    private LoginActivity activity;
    private TaskDetailContract.loginPresenter presenter;

    @ViewInject(R.id.act_register_et_code)//验证码
    private EditText codeNum;
    @ViewInject(R.id.frag_register_phone_getcode)//获取验证码按钮
    private TextView tvGetCode;
    /**
     * Built in initDatas; its start, change and end callbacks drive the get-code button's look and
     * clickability.
     */
    private MyTimeInterface myTimeCountMM;//获取短信时,控制验证码按钮的倒计时

    private ToggleButton switchButton;
    /**
     * isorganization is passed to register as-is: "0" by default, "1" while the toggle is checked.
     */
    private final String IS_ORGANIZATION = "1";
    private final String ISNOT_ORGANIZATION = "0";
    private String isorganization = ISNOT_ORGANIZATION;

    @Override
    public void initViews() {
        activity = (LoginActivity) getActivity();

        // Looked up here by hand, unlike the @ViewInject fields above.
        switchButton = viewById(R.id.frag_parkspace_item_toogle);

        TextView titleView = viewById(R.id.act_login_tv_title);
        titleView.setText("注 册");
    }

    @Override
    public void initDatas() {
        // Timer configured with start 60, end 0, step 1000, unit "s" and count 1.
        myTimeCountMM = new MyTimeHandler.MyTimeBuilder(false).setTimeEnd(0).setTimeStart(60).setTimeUnti("s").setTimeStep(1000).setTimeCount(1).create(new MyTimeDataInterface() {
            @Override
            public void start() {
                // Blocks clicks and greys the button so no second code request can start while the
                // countdown runs.
                tvGetCode.setClickable(false);
                tvGetCode.setBackgroundColor(getResources().getColor(R.color.colord7));
                tvGetCode.setTextColor(getResources().getColor(R.color.color66));
            }

            @Override
            public void change(String num) {
                // num is whatever text the timer produces for each tick; it replaces the button
                // label.
                tvGetCode.setText(num);
            }

            @Override
            public void end() {
                // Restores the clickable pink button and its original label.
                tvGetCode.setClickable(true);
                tvGetCode.setText("获取验证码");
                tvGetCode.setBackgroundColor(getResources().getColor(R.color.colorPink1));
                tvGetCode.setTextColor(getResources().getColor(R.color.colorWrite));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // Stops the countdown whenever this fragment is hidden, e.g. when another login screen
            // replaces it.
            myTimeCountMM.cancelTimeCount();
        }
    }

    @Override
    public void initViewOpers() {

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isorganization = IS_ORGANIZATION;
                } else {
                    isorganization = ISNOT_ORGANIZATION;
                }
            }
        });
    }

    @Event(value = {R.id.frag_register_phone_getcode, R.id.act_register_but_register,
            R.id.act_login_tv_back})
    private void myClick(View view) {
        switch (view.getId()) {
            case R.id.act_login_tv_back:
                // The countdown is cancelled before leaving so it does not keep updating this
                // screen.
                myTimeCountMM.cancelTimeCount();
                activity.goBack();
                break;
            case R.id.frag_register_phone_getcode:
                String phoneStr = phoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastS("电话号码不能为空");
                    break;
                }
                // Only lengths 11 or 13 pass after trimming: "13800138000" (11) is accepted, a
                // 12-character entry is rejected.
                if (phoneStr.length() == 13 || phoneStr.length() == 11) {
                } else {
                    ToastS("电话号码格式不对");
                    break;
                }

                presenter.getCode(phoneStr);
                // The countdown starts as soon as the request is sent, whether or not the code
                // request succeeds.
                myTimeCountMM.startTimeCount();
                break;
            case R.id.act_register_but_register:
                // The busy indicator is shown only once validation has passed and the code check is
                // sent; onSuccess, onCheckCodeSuccess or onError turns it off.
                activity.startReflsh(checkMyRegisterMessage());

                break;


        }
    }

    /**
     * Checks the fields in a fixed order: phone, code, password, confirmation, then nickname. The
     * first failure toasts and returns false, so the busy indicator stays off. Only when all pass
     * does it send the code check and return true. Example: password "12345" (length 5) is
     * rejected, while "123456" passes.
     */
    private boolean checkMyRegisterMessage() {
        boolean isSuccess = false;


        String phoneStr = phoneNum.getText().toString().trim();

        if (TextUtils.isEmpty(phoneStr)) {
            ToastS("电话号码不能为空");
            return isSuccess;
        }
        if (phoneStr.length() == 13 || phoneStr.length() == 11) {
        } else {
            ToastS("电话号码格式不对");
            return isSuccess;
        }

        String code = codeNum.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastS("验证码不能为空");
            return isSuccess;
        }

        String pw1 = password01.getText().toString().trim();
        if (TextUtils.isEmpty(pw1)) {
            ToastS("密码不能为空");
            return isSuccess;
        }
        if (pw1.length() < 6) {
            ToastS("密码长度应大于6位");
            return isSuccess;
        }
        String pw2 = password02.getText().toString().trim();
        if (TextUtils.isEmpty(pw2)) {
            ToastS("验证密码不能为空");
            return isSuccess;
        }
        if (!pw1.equals(pw2)) {
            ToastS("两次输入密码不一致");
            return isSuccess;
        }
        String userNameStr = userName.getText().toString().trim();
        if (TextUtils.isEmpty(userNameStr)) {
            ToastS("用户昵称不能为空");
            return isSuccess;
        }

        // Registration itself is not sent here; it continues in onCheckCodeSuccess once the code
        // is confirmed.
        presenter.checkcode(phoneStr, code);
        isSuccess = true;


        return isSuccess;
    }

    @Override
    public void onSuccess(UserBean userBean) {
        activity.startReflsh(false);
        ToastS("注册成功");
        // The user is stored in the application singleton before the main screen opens.
        MyApplication.getInstance().setUserBean(userBean);
        activity.startMainAct();
    }

    @Override
    public void ongetCodeSuccess() {
        // Only clears the busy indicator; the countdown was already started at click time.
        activity.startReflsh(false);
    }

    @Override
    public void onCheckCodeSuccess() {
        // Fields are read and checked again, so whatever is on screen when the code check returns
        // is what gets registered.
        String phoneStr = phoneNum.getText().toString().trim();

        if (TextUtils.isEmpty(phoneStr)) {
            ToastS("电话号码不能为空");
            return;
        }
        if (phoneStr.length() == 13 || phoneStr.length() == 11) {
        } else {
            ToastS("电话号码格式不对");
            return;
        }

        String code = codeNum.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastS("验证码不能为空");
            return;
        }

        String pw1 = password01.getText().toString().trim();
        if (TextUtils.isEmpty(pw1)) {
            ToastS("密码不能为空");
            return;
        }
        if (pw1.length() < 6) {
            ToastS("密码长度应大于6位");
            return;
        }
        String pw2 = password02.getText().toString().trim();
        if (TextUtils.isEmpty(pw2)) {
            ToastS("验证密码不能为空");
            return;
        }
        if (!pw1.equals(pw2)) {
            ToastS("两次输入密码不一致");
            return;
        }
        String userNameStr = userName.getText().toString().trim();
        if (TextUtils.isEmpty(userNameStr)) {
            ToastS("用户昵称不能为空");
            return;
        }


        String friendCode = etInvit.getText().toString().trim();
        // The referral code may be an empty string; the password sent is the trimmed first entry.
        presenter.register(phoneStr, pw1, userNameStr, null, isorganization, "0", null, friendCode);
        // The indicator goes off as soon as the request is dispatched; the outcome arrives later
        // through onSuccess or onError.
        activity.startReflsh(false);
    }


    @Override
    public void onError(String msg) {
        // Any presenter failure clears the indicator, then logs and shows the message.
        activity.startReflsh(false);
        MyLog.e(msg);
        ToastS(msg);
    }

    @Override
    public void setPresenter(TaskDetailContract.loginPresenter presenter) {
        this.presenter = presenter;
    }
}
