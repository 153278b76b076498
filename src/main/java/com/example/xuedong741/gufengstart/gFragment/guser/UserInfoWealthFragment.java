/*
 * Acts as a menu screen. Taps on three images each call SecondActivity.addfragment with a new
 * UserInfoWealthChongZhi, VIP or TiXian fragment for the act_second_main_with_tag container, and
 * the back image calls goBack. The activity is cached in initViews, so clicks rely on that having
 * run first.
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

@ContentView(R.layout.fragment_userinfo_wealth)
public class UserInfoWealthFragment extends BaseFragment{

    private SecondActivity activity;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;

    @Override
    public void initViews() {
        tvTitle.setText("财富中心");
        // The cast ties this fragment to SecondActivity; any other host activity throws
        // ClassCastException here.
        activity = (SecondActivity) getActivity();
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {

    }

    /**
     * xUtils attaches this private method as the click listener for all four listed views, so a
     * view added to the switch must also be listed here or its case never runs.
     */
    @Event({
            R.id.frag_userinfo_wealth_img_chongzhi,
            R.id.frag_userinfo_wealth_img_vip,
            R.id.frag_userinfo_wealth_img_tixian,
            R.id.util_userinfo_dt_img_back
    })
    private void myFragmentClick(View v) {
        switch (v.getId()){
            case R.id.frag_userinfo_wealth_img_chongzhi:
                activity.addfragment(R.id.act_second_main_with_tag,this,new UserInfoWealthChongZhiFragment());
                break;
            case R.id.frag_userinfo_wealth_img_vip:
                activity.addfragment(R.id.act_second_main_with_tag,this,new UserInfoWealthVIPFragment());
                break;
            case R.id.frag_userinfo_wealth_img_tixian:
                activity.addfragment(R.id.act_second_main_with_tag,this,new UserInfoWealthTiXianFragment());
                break;
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
        }
    }
}
