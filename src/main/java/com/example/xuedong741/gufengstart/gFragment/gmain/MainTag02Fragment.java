/*
 * Shows the activity list under four filter tabs (all, online, offline, followed) and an order
 * spinner, rebuilding the displayed list whenever the tab, the order or the presenter's data
 * changes. The presenter pushes results into onList, which stores either the full list
 * (activeBeans) or the followed list (attentionBeans) and re-renders the current tab. setAll,
 * setOnLine and setMyAttention each build currentBeans from a stored list, sort it by ActiveBean's
 * natural order when the spinner is at position 1, and hand it to the adapter. Row clicks index
 * into currentBeans, so it must always match what the adapter shows. activity.startReflsh toggles
 * the host's loading indicator: it is switched on before work and off in onList, onError or after
 * filtering.
 */
package com.example.xuedong741.gufengstart.gFragment.gmain;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gAdapter.MyListActiveAdapter;
import com.example.xuedong741.gufengstart.gactivity.MainActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.ganimi.MyDividerTranslateAnim;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.gpresenter.ActivePresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.main_tag02_list)
public class MainTag02Fragment extends BaseFragment implements TaskDetailContract.activeView {

    private ListView listView;
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Full list from the presenter's "all" result. It is only ever replaced, never sorted, so it
     * keeps the server order.
     */
    private List<ActiveBean> activeBeans = new ArrayList<>();
    /**
     * The list currently handed to the adapter; row clicks look up their bean here.
     */
    private List<ActiveBean> currentBeans = new ArrayList<>();
    /**
     * Last followed-activity list received with isAll false, kept so the followed tab can show it
     * immediately.
     */
    private List<ActiveBean> attentionBeans = new ArrayList<>();
    private ActivePresenter presenter;
    /**
     * Spinner position last applied; only value 1 triggers sorting.
     */
    private int currentOrder = 0;
    @ViewInject(R.id.frag_activity_tag_img_order)
    private Spinner spinner;              //排序
    @ViewInject(R.id.frag_activity_tag_rg)
    private RadioGroup radioGroup;        //单选组
    @ViewInject(R.id.frag_activity_tag_rb01)
    private RadioButton radioButton;     //单选按钮

    @ViewInject(R.id.frag_activity_tag_divider)
    private View moveDivider;        //指示器
    private MyDividerTranslateAnim myDividerTranslateAnim;

    private MyListActiveAdapter myListActiveAdapter; //适配器

    private MainActivity activity;

    /**
     * Current tab index: 0 all, 1 online, 2 offline, 3 followed. onList and the spinner use it to
     * choose which list to rebuild.
     */
    private int sellection = 0;

    @Override
    public void initViews() {
        mPullRefreshListView = viewById(R.id.view_listview);
        listView = mPullRefreshListView.getRefreshableView();

        // Takes over a list the presenter already loaded, then nulls it there so the same data is
        // consumed only once.
        if (presenter != null && presenter.activeBeanList != null) {
            activeBeans = new ArrayList<>(presenter.activeBeanList);
            presenter.activeBeanList = null;
        }

        activity = (MainActivity) getActivity();
        myListActiveAdapter = new MyListActiveAdapter(activity);
        listView.setAdapter(myListActiveAdapter);
        myListActiveAdapter.updateData(activeBeans);

        initSpinner();
    }

    //设置Spinner
    private void initSpinner() {
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(activity,
                R.array.typeofactivity, R.layout.util_spinner_textview_alpha);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(typeAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-renders only on a real change. currentOrder starts at 0, so the spinner's
                // initial selection of position 0 does nothing.
                if (currentOrder != position) {
                    currentOrder = position;
                    switch (sellection) {
                        case 0:
                            setAll();
                            break;
                        case 1:
                            setOnLine(true);
                            break;
                        case 2:
                            setOnLine(false);
                            break;
                        case 3:
                            setMyAttention();
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void initDatas() {
        //设置点击事件--->  跳转SecondActivity内；  活动详情 101
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, SecondActivity.class);
                intent.putExtra("second", 101);                //101-活动详情
                // Subtracts one from position before indexing currentBeans, so row 1 opens
                // currentBeans[0].
                intent.putExtra("activeid", currentBeans.get(position - 1).getActivityid());
                MainTag02Fragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void initViewOpers() {
        //radioGroup--->跳转    0-所有  1-线上活动  2-线下活动  3-我关注的活动
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Created lazily with 4 slots, one per tab; start(sellection) moves the divider to
                // that tab's slot.
                if (myDividerTranslateAnim == null)
                    myDividerTranslateAnim = new MyDividerTranslateAnim(4, moveDivider);
                switch (checkedId) {
                    case R.id.frag_activity_tag_rb01:    //所有
                        sellection = 0;
                        setAll();
                        // Only the "all" tab asks the presenter to reload; the other tabs filter
                        // the data already held.
                        if (presenter != null)
                            presenter.start();
                        break;

                    case R.id.frag_activity_tag_rb02:    //线上
                        sellection = 1;
                        setOnLine(true);
                        break;
                    case R.id.frag_activity_tag_rb03:    //线下
                        sellection = 2;
                        setOnLine(false);
                        break;
                    // Shows the cached attentionBeans right away. A newer attention list replaces
                    // them in onList only while sellection is 3.
                    case R.id.frag_activity_tag_rb04:    //我关注的
                        setMyAttention();
                        sellection = 3;
                        break;
                }
                myDividerTranslateAnim.start(sellection);
            }
        });
        // Attached after the listener so that, when this button is not already checked, checking
        // it fires the listener once: tab 0 is shown and presenter.start() loads data.
        radioButton.setChecked(true);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Only the followed list is requested here; the loading indicator is cleared later
                // by onList or onError.
                activity.startReflsh(true);
                presenter.getMyAttention();
                // Ends the pull gesture after 100 ms without waiting for the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }

    //判断线上线下活动   type---线上true
    public void setOnLine(final boolean isFlag) {
        activity.startReflsh(true);
        // Cleared at once, but refilled only in the posted runnable, after the current event
        // finishes.
        currentBeans.clear();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (ActiveBean bean : activeBeans) {
                    if (bean.getType().equals("线上") == isFlag)
                        currentBeans.add(bean);
                }
                if (currentOrder == 1)
                    Collections.sort(currentBeans);
                myListActiveAdapter.updateData(currentBeans);
                activity.startReflsh(false);
            }
        });
    }

    //我关注的活动
    public void setMyAttention() {
        presenter.getMyAttention();
        // Copied so that sorting never reorders the cached attentionBeans.
        currentBeans = new ArrayList<>(attentionBeans);
        if (currentOrder == 1)
            Collections.sort(currentBeans);
        myListActiveAdapter.updateData(currentBeans);
    }

    //所有活动
    public void setAll() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Copied so that sorting never reorders activeBeans.
                currentBeans = new ArrayList<>(activeBeans);
                if (currentOrder == 1)
                    Collections.sort(currentBeans);
                myListActiveAdapter.updateData(currentBeans);
            }
        });
    }


    @Event({R.id.frag_activity_tag_img_search})
    private void viewClick(View view) {
        switch (view.getId()) {
            case R.id.frag_activity_tag_img_search:
                Intent intent = new Intent(getActivity(), SecondActivity.class);
                // Opens SecondActivity's screen 127 with type 1.
                intent.putExtra("second", 127);
                intent.putExtra("type", 1);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onDetail(ActiveBean activeBean) {
        activity.startReflsh(false);
    }

    @Override
    public void onList(List<ActiveBean> activeBeanList, boolean isAll) {
        // Runs before the isAll branch so the indicator is cleared for both kinds of result.
        activity.startReflsh(false);
        if (isAll) {
            activeBeans = new ArrayList<>(activeBeanList);
            // The adapter is null until initViews runs; data arriving earlier is only stored and
            // is shown once the views exist.
            if (myListActiveAdapter != null) {
                switch (sellection) {
                    case 0:
                        setAll();
                        break;
                    case 1:
                        setOnLine(true);
                        break;
                    case 2:
                        setOnLine(false);
                        break;
                    case 3:
                        setMyAttention();
                        break;
                }
            }
        } else {
            attentionBeans = new ArrayList<>(activeBeanList);
            // A followed list arriving while another tab is open is only cached.
            if (sellection == 3) {
                currentBeans = new ArrayList<>(attentionBeans);
                if (currentOrder == 1)
                    Collections.sort(currentBeans);
                myListActiveAdapter.updateData(currentBeans);
            }
        }
    }

    @Override
    public void onSuccess(int type, String result) {
    }

    @Override
    public void onError(String error) {
        activity.startReflsh(false);
        ToastS(error);
        MyLog.e(error);
    }

    @Override
    public void setPresenter(TaskDetailContract.activePresenter presenter) {
        // Casts to the concrete presenter so the fragment can read and clear its activeBeanList
        // field.
        this.presenter = (ActivePresenter) presenter;
    }
}
