/*
 * Shows a user's circles in a pull-to-refresh list inside SecondActivity and fills it from
 * presenter callbacks. When the shown user is the logged-in user, a radio group switches between
 * the user's own circles and the circles the user manages. Each tab keeps its own cached list, and
 * a tab's list is requested only when it is empty. onSuccess and onManagerSuccess replace a cache
 * and refresh the adapter only if that tab is on screen. initViews must run before initDatas and
 * initViewOpers, because they use the activity, user, adapter and list view it sets, and
 * setPresenter must come before any request.
 */
package com.example.xuedong741.gufengstart.gFragment.gcircle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gAdapter.MyCircleAdapter;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.CircleBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的圈子/管理圈子
 */
@ContentView(R.layout.fragment_userinfo_organization)
public class UserInfoMyCircleFragment extends BaseFragment implements TaskDetailContract.ufCircleV {

    @ViewInject(R.id.frag_userinfo_organization_rg)
    private RadioGroup radioGroup;
    @ViewInject(R.id.frag_userinfo_organization_tv_tag)
    private TextView tvTag;
    @ViewInject(R.id.frag_userinfo_organization_rb01)
    private RadioButton rb01;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;

    private SecondActivity activity;
    private UserBean currentUser;
    private TaskDetailContract.ufCircleP ufCircleP;
    private PullToRefreshListView mPullRefreshListView;

    private MyCircleAdapter adapter;
    /**
     * Cache for the first tab; on another user's page it is the only list. Replaced whole by
     * onSuccess rather than filled in place.
     */
    private List<CircleBean> circleBeanList = new ArrayList<>();
    /**
     * Cache for the managed-circles tab, replaced whole by onManagerSuccess.
     */
    private List<CircleBean> circleManagerBeanList = new ArrayList<>();
    /**
     * True only on the logged-in user's own page. It decides whether an item tap opens the
     * in-place detail page or a new activity, and whether the create button does anything.
     */
    private boolean clickable = false;
    private ListView listView;                  //显示数据列表

    @Override
    public void initViews() {
        mPullRefreshListView = viewById(R.id.view_listview);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setBackgroundColor(Color.WHITE);

        // Assumes the host is a SecondActivity; the user being viewed comes from it.
        activity = (SecondActivity) getActivity();
        currentUser = activity.getUserBean();
        adapter = new MyCircleAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    public void initDatas() {
        // Owner check: compares the viewed user's id with the logged-in user's id to pick the
        // own-page layout or the read-only one.
        if (currentUser.getUserid().equals(MyApplication.getInstance().getUserInfo().getUserid())) {
            tvTitle.setText("我的圈子");
            tvTag.setText("创建我的圈子");
            radioGroup.setVisibility(View.VISIBLE);
            // Checked before the listener is set, so this call fires no change event and sends no
            // request.
            rb01.setChecked(true);
            clickable = true;
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i)
                {
                    if (i == R.id.frag_userinfo_organization_rb01)
                    {
                        adapter.updateData(circleBeanList);
                        // Shows the cache first, possibly empty, and requests only when it holds
                        // nothing; onSuccess later swaps in the result.
                        if (circleBeanList.size()==0)
                            ufCircleP.getMyCircle(currentUser.getUserid());
                    } else
                    {
                        // Requests only on the first visit to this tab. The adapter meanwhile gets
                        // the current, possibly empty list until onManagerSuccess replaces it.
                        if (circleManagerBeanList.size()==0)
                            ufCircleP.getMyManagerCircle(currentUser.getUserid());
                        adapter.updateData(circleManagerBeanList);
                    }
                }
            });
        } else {
            radioGroup.setVisibility(View.GONE);
            viewById(R.id.frag_userinfo_organization_rel_tag).setVisibility(View.GONE);
            tvTitle.setText(currentUser.getNickname() + "的圈子");
        }
    }

    @Override
    public void initViewOpers() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (clickable) {
                    // the list header takes position 0; pick the list the adapter is showing
                    List<CircleBean> shownList = rb01.isChecked() ? circleBeanList : circleManagerBeanList;
                    // Opens the detail page over this fragment. It passes the circle id, the
                    // viewer's id, and true for the own-circles tab or false for the managed tab.
                    // For example, tapping position 3 reads index 2.
                    activity.addfragment(R.id.act_second_main_with_tag,UserInfoMyCircleFragment.this,
                            UserInfoMyCircleDetailFragment.newInstance(shownList.get(position-1).getCircleid(),
                                    activity.getUserBean().getUserid(),
                                    rb01.isChecked()));
                }else {
                    // Another user's page has no tabs, so the circle always comes from
                    // circleBeanList. A new SecondActivity is started with "second" set to 120 and
                    // the circle id.
                    Intent intent=new Intent(activity,SecondActivity.class);
                    intent.putExtra("second",120);
                    intent.putExtra("id",circleBeanList.get(position-1).getCircleid());
                    startActivity(intent);
                }

            }
        });

        // Starts the list from the current cache, empty until a presenter callback fills it.
        adapter.updateData(circleBeanList);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Turns on the activity's loading indicator, then closes the pull header 100 ms
                // later whether or not any data has arrived.
                activity.startReflsh(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 100L);
            }
        });
    }

    @Event({R.id.util_userinfo_dt_img_back, R.id.frag_userinfo_organization_img_receive})
    private void myFragmentClick(View v) {
        switch (v.getId()) {
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
            case R.id.frag_userinfo_organization_img_receive:
                // Does nothing on another user's page. On the own page, only a user whose
                // getIsrealyer() is "1" may open the edit page; anyone else gets a toast.
                if (clickable) {
                    if (currentUser.getIsrealyer().equals("1"))
                        activity.addfragment(R.id.act_second_main_with_tag, this, new UserInfoMyCircleEditFragment());
                    else
                        ToastS("对不起，您需要实名认证后才能够创建属于您的圈子！");
                }
                break;
        }
    }

    // Back from a page added over this one (such as a new circle): ask for the list again.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This always requests the own-circles list, even when the managed tab is showing;
        // onSuccess then leaves the adapter alone in that case.
        if (!hidden)
            ufCircleP.getMyCircle(currentUser.getUserid());
    }

    @Override
    public void onSuccess(List<CircleBean> circleBeanList) {
        this.circleBeanList = circleBeanList;
        if (adapter != null) {
            // A hidden radio group means another user's page, which has only this list, so it is
            // always shown. Otherwise it is shown only while the first tab is checked.
            if (radioGroup.getVisibility()==View.GONE)
                adapter.updateData(circleBeanList);
            else if (rb01.isChecked())
                adapter.updateData(circleBeanList);
        }
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onManagerSuccess(List<CircleBean> circleBeanList) {
        this.circleManagerBeanList = circleBeanList;
        // Only the managed tab shows this list; with the first tab checked the result is just
        // cached for the next switch.
        if (adapter != null && !rb01.isChecked())
            adapter.updateData(circleManagerBeanList);
    }

    @Override
    public void onError(String error) {
        ToastS(error);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufCircleP presenter) {
        ufCircleP = presenter;
    }
}
