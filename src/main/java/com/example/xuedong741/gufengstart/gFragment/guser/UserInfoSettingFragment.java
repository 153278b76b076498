/*
 * Settings screen with back and log-out actions. Log-out clears the user held by MyApplication,
 * starts LoginActivity and then finishes every activity ActivityCollector tracks.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.LoginActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gutils.ActivityCollector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_setting)
public class UserInfoSettingFragment extends BaseFragment {

    @Override
    public void initViews() {

        tvTitle.setText("设置");
        activity = (SecondActivity) getActivity();

    }

    @Override
    public void initDatas() {


    }

    @Override
    public void initViewOpers() {

    }

    @Event({R.id.util_userinfo_dt_img_back, R.id.fu_setting_exit})
    private void myFragmentClick(View v) {
        switch (v.getId()) {
            case R.id.util_userinfo_dt_img_back: {
                activity.goBack();
            }
            break;
            case R.id.fu_setting_exit: {
                // The application's user is cleared first, so code that reads it after log-out
                // gets null instead of the old account.
                MyApplication.getInstance().setUserBean(null);
                startActivity(new Intent(activity, LoginActivity.class));
                // Closes the activities ActivityCollector holds, this SecondActivity among them,
                // so back does not return to the signed-in screens.
                ActivityCollector.finishAll();
            }
            break;

        }
    }


    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    private SecondActivity activity;
}
