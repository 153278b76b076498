/*
 * Hosts three tabbed pages: a web page for the activity, the message list, and a web report page.
 * A radio group switches between them inside the SecondActivity container and slides a divider
 * animation to the chosen tab. newInstance stores the activity id, which initViews reads back with
 * -1 as the default. initDatas joins that id and the logged-in user id into both web paths.
 * Checking the first radio button in initViewOpers fires the listener and shows the first page.
 * onDestroy removes the pages from the activity, and the header buttons go back or open the share
 * page with the share id and type read at startup.
 */
package com.example.xuedong741.gufengstart.gFragment.gactive;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.ShareFragment;
import com.example.xuedong741.gufengstart.gFragment.WebViewFragment;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.ganimi.MyDividerTranslateAnim;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_active_second_carry_top_tag)
public class ActiveDetailTopTagFragment extends BaseFragment {

    @ViewInject(R.id.frag_active_second_carry_top_tag_rb)
    private RadioGroup radioGroup;
    /**
     * The three pages in tab order; the radio listener indexes into it with 0, 1 and 2.
     */
    private List<BaseFragment> list;
    private SecondActivity secondActivity;
    /**
     * The page now shown; it is null until the first radio check and is handed to switchFragment
     * as the page to replace.
     */
    private BaseFragment currentFrag;
    @ViewInject(R.id.frag_active_second_carry_top_tag_divider)
    private View animationView;//动画作用的view
    private MyDividerTranslateAnim animation;//动画库
    @ViewInject(R.id.frag_active_second_carry_top_tag_rg01)
    private RadioButton radioBut;
    private String sharedid;
    private int sharetype;
    /**
     * Stays -1 when the arguments hold no "activeid", and that -1 then goes into both web paths.
     */
    private int myActiveId = -1;

    public static ActiveDetailTopTagFragment newInstance(int activeid) {
        ActiveDetailTopTagFragment fragment = new ActiveDetailTopTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("activeid", activeid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        myActiveId = getArguments().getInt("activeid",-1);
        //接收主页面对象
        secondActivity = (SecondActivity) getActivity();
        //实例化动画参数
        animation = new MyDividerTranslateAnim(3, animationView);
        // Share id and type are read once here and reused on every share click, so later changes
        // in the activity are not seen.
        sharedid = secondActivity.getShareId();
        sharetype = secondActivity.getType();
    }

    @Override
    public void initDatas() {
        list = new ArrayList<>();
        // For example, activity 5 and user 9 give
        // "/index.php?g=Mobile&m=Activity&a=index&activityid=5&userid=9".
        list.add(WebViewFragment.newInstance("/index.php?g=Mobile&m=Activity&a=index&activityid=" + myActiveId + "&userid=" + MyApplication.getInstance().getUserInfo().getUserid(), -1));
        list.add(new ActiveDetailListFragment());
        list.add(WebViewFragment.newInstance("/index.php?g=Mobile&m=Activity&a=report&activityid=" + myActiveId + "&userid=" + MyApplication.getInstance().getUserInfo().getUserid(), -1));
    }

    @Override
    public void initViewOpers() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id outside the three cases falls back to the first page.
                int index = 0;
                switch (i) {
                    case R.id.frag_active_second_carry_top_tag_rg01:
                        //第一个分类
                        index = 0;
                        break;
                    case R.id.frag_active_second_carry_top_tag_rg02:
                        //第二个分类
                        index = 1;
                        break;
                    case R.id.frag_active_second_carry_top_tag_rg03:
                        //第三个分类
                        index = 2;
                        break;
                }
                // The switch happens before currentFrag is updated, so the activity gets the old
                // page and the new one in that order.
                secondActivity.switchFragment(R.id.act_second_main_with_tag, currentFrag, list.get(index));
                currentFrag = list.get(index);
                //动画效果
                animation.start(index);
            }
        });
        //设置默认页面
        radioBut.setChecked(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pages live in the activity's container, not as children of this fragment, so each
        // one is removed from the activity when this host is destroyed. When the activity itself
        // is destroyed they go with it, and it takes no more transactions.
        if (secondActivity.isDestroyed()) {
            return;
        }
        for (BaseFragment baseFragment : list) {
            secondActivity.removefragment(baseFragment);
        }
    }

    @Event({R.id.frag_active_second_carry_top_tag_img_back, R.id.frag_active_second_carry_top_tag_img_share, R.id.frag_active_second_carry_top_tag_img_back})
    private void viewClick(View view) {
        switch (view.getId()) {
            case R.id.frag_active_second_carry_top_tag_img_back:
                secondActivity.goBack();
                break;
            case R.id.frag_active_second_carry_top_tag_img_share:
                secondActivity.setmyshare(sharedid, sharetype);
                // The share ids are passed to the activity before the share page is added, so that
                // page can read them from the activity.
                secondActivity.addfragment(R.id.main_act_with_margen, null, ShareFragment.newInstance());
                break;
        }
    }
}
