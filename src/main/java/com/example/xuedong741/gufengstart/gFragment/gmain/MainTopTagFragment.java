/*
 * Drives the main screen's top tab bar: three radio buttons choose which fragment MainActivity
 * shows and slide a divider under the chosen tab. driveTo lets the host switch to the second tab
 * from outside by checking its button, which fires the same listener. The user-info and message
 * images open SecondActivity screens 121 and 110.
 */
package com.example.xuedong741.gufengstart.gFragment.gmain;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.MainActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.ganimi.MyDividerTranslateAnim;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.main_top_tag)
public class MainTopTagFragment extends BaseFragment {

    private MainActivity mainActivity;

    @ViewInject(R.id.frag_main_tag_divider)
    private View moveDivider;
    private MyDividerTranslateAnim myDividerTranslateAnim;
    @ViewInject(R.id.act_main_show_top_tag_rg)
    private RadioGroup myTopRg;
    @ViewInject(R.id.act_main_show_top_tag_rb01)
    private RadioButton myTopRb01;
    @ViewInject(R.id.act_main_show_top_tag_rb02)
    private RadioButton myTopRb02;

    @Override
    public void initViews() {
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void initDatas() {
        // Checking the first tab starts on fragment 0 when the group's listener is already
        // attached.
        myTopRb01.setChecked(true);
    }

    @Override
    public void initViewOpers() {
        myTopRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Created lazily with 3 slots, one per tab, on the first tab change.
                if (myDividerTranslateAnim == null)   //动画
                    myDividerTranslateAnim = new MyDividerTranslateAnim(3, moveDivider);
                // Stays 0 for any unmatched id, so an unknown button shows the first fragment.
                int sellection = 0;
                switch (checkedId) {
                    case R.id.act_main_show_top_tag_rb01:
                        sellection = 0;
                        break;
                    case R.id.act_main_show_top_tag_rb02:
                        sellection = 1;
                        break;
                    case R.id.act_main_show_top_tag_rb03:
                        sellection = 2;
                        break;
                }
                // The fragment switch comes first, then the divider animation moves to the same
                // index.
                mainActivity.showFragment(sellection);        //跳转--->显示
                myDividerTranslateAnim.start(sellection);   //启动移动指示器动画
            }
        });
    }

    @Override
    public void driveTo(int position) {
        myTopRb02.setChecked(true);
    }

    @Event({R.id.frag_main_top_tag_img_userinfo, R.id.frag_main_top_tag_img_message})
    private void myClick(View v) {
        Intent intent = new Intent(mainActivity, SecondActivity.class);
        switch (v.getId()) {
            case R.id.frag_main_top_tag_img_userinfo:   //用户信息
                intent.putExtra("second", 121);
                // Passes the logged-in user's id from the application's stored user info.
                intent.putExtra("userid", MyApplication.getInstance().getUserInfo().getUserid());
                break;
            case R.id.frag_main_top_tag_img_message:   //消息
                intent.putExtra("second", 110);
                break;
        }
        startActivity(intent);
    }
}
