/*
 * Shows its @ContentView layout, writes its heading into the shared title view, and on a tap of
 * the back image asks SecondActivity to go back. That handler uses the activity kept by initViews,
 * so initViews must come first.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.view.View;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_wealth_vip)
public class UserInfoWealthVIPFragment extends BaseFragment {

    private SecondActivity activity;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;

    @Override
    public void initViews() {
        tvTitle.setText("开通VIP");
        // Any host other than SecondActivity makes this cast fail with ClassCastException.
        activity = (SecondActivity) getActivity();
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {

    }

    @Event(R.id.util_userinfo_dt_img_back)
    private void myFragmentClick(View v) {
        switch (v.getId()){
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
        }
    }
}
