/*
 * Shows a user's published activities in a list and opens the detail screen when one is tapped.
 * The host SecondActivity supplies the viewed user, and comparing that user with the signed-in
 * user chooses the title, the description and the footer text. initViews must run before initDatas
 * because it sets the activity and creates the adapter. initViewOpers hands the current list to
 * the adapter and installs the click handler. A presenter delivers results through onSuccess,
 * which replaces the list and refreshes the adapter.
 */
package com.example.xuedong741.gufengstart.gFragment.gactive;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gAdapter.MyActiveAdapter;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_active)
public class UserInfoActiveFragment extends BaseFragment implements TaskDetailContract.ufActiveV {
    private SecondActivity activity;
    private MyActiveAdapter activeAdapter;
    @ViewInject(R.id.act_main_show_list_listview)
    private ListView listView;
    @ViewInject(R.id.fu_active_tv_des)
    private TextView tvDes;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    /**
     * Starts empty, so the adapter shows only the footer until onSuccess replaces this reference;
     * the click handler reads the field on each tap, so it always indexes the latest list.
     */
    private List<ActiveBean> activeBeanList = new ArrayList<>();
    private TaskDetailContract.ufActiveP presenter;

    private boolean clickable = false;//是否为当前用户自己的活动
    @Override
    public void initViews() {
        // The cast assumes the fragment is hosted by SecondActivity; any other host throws
        // ClassCastException here.
        activity = (SecondActivity) getActivity();
        activeAdapter = new MyActiveAdapter(activity);
    }

    @Override
    public void initDatas() {
        // The footer is a plain TextView 160 pixels tall that closes the list and tells the viewer
        // why nothing more follows.
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160));
        // Compares the profile being viewed with the signed-in user; the viewed user's id must be
        // non-null because equals is called on it.
        if (activity.getUserBean().getUserid().equals(MyApplication.getInstance().getUserInfo().getUserid())) {
            tvTitle.setText("我的活动");
            clickable = true;
            textView.setText("去网页版发布活动吧~");
        } else {
            tvTitle.setText("TA的活动");
            tvDes.setText("他发布的活动");
            textView.setText("TA没有更多活动了~");
        }
        textView.setTextColor(getResources().getColor(R.color.color66));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        // The footer is added before setAdapter so the ListView wraps the adapter with it from the
        // start.
        listView.addFooterView(textView);
        listView.setAdapter(activeAdapter);
    }

    @Override
    public void initViewOpers() {
        activeAdapter.updateData(activeBeanList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer occupies the position just past the data, so with 3 items a tap at
                // position 3 is the footer and is ignored.
                if (position < activeBeanList.size()) {
                    Intent intent = new Intent(activity, SecondActivity.class);
                    // Opens a new SecondActivity with the extra "second" set to 101 and the tapped
                    // item's activity id.
                    intent.putExtra("second", 101);
                    intent.putExtra("activeid", activeBeanList.get(position).getActivityid());
                    startActivity(intent);
                }
            }
        });
    }

    @Event({R.id.util_userinfo_dt_img_back})
    private void myFragmentClick(View view) {
        switch (view.getId()) {
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
        }
    }

    @Override
    public void onSuccess(List<ActiveBean> activeBeanList) {
        // The adapter can still be null if results arrive before initViews; the stored list is
        // then passed to it later by initViewOpers.
        this.activeBeanList = activeBeanList;

        if (activeAdapter != null) {
            activeAdapter.updateData(activeBeanList);
        }
    }

    @Override
    public void onError(String error) {
        ToastS(error);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufActiveP presenter) {
        this.presenter = presenter;
    }
}
