/*
 * Shows a screen built from the layout named in @ContentView, puts its own heading into the shared
 * title TextView, and returns to the previous screen when the back image is tapped. initViews must
 * run before any click, because the back handler uses the activity it stores.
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

@ContentView(R.layout.fragment_userinfo_wealth_chongzhi)
public class UserInfoWealthChongZhiFragment extends BaseFragment {

    private SecondActivity activity;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;

    @Override
    public void initViews() {
        tvTitle.setText("充值");
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // SecondActivity.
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
