/*
 * Shows five ranking tabs for one ftypeid in a pull-to-refresh list: two tabs of UserBean rows and
 * three tabs of WorkBean rows that share one adapter. The RadioGroup listener, the pull-refresh
 * listener and onResume all use currentSellection to choose the list, adapter and presenter
 * request for the active tab. Requests go to the rankP presenter, and replies come back through
 * onSuccess. It parses the JSON by result type into one of five cached lists and pushes that list
 * to the adapter only while its tab is showing. Selecting a tab fetches its data only while its
 * cached list is empty.
 */
package com.example.xuedong741.gufengstart.gFragment.gwork;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gAdapter.MyListProductAdapter01;
import com.example.xuedong741.gufengstart.gAdapter.MyListProductAdapter02;
import com.example.xuedong741.gufengstart.gAdapter.MyListProductAdapter03;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gbean.WorkBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品列表的碎片
 */
@ContentView(R.layout.main_tag01_bangdan)
public class ProductListFragment extends BaseFragment implements TaskDetailContract.rankV {

    /**
     * This is the pull-to-refresh wrapper; myListView is the ListView inside it, and every adapter
     * swap happens on that inner view.
     */
    private PullToRefreshListView mPullRefreshListView;
    private ListView myListView;
    private SecondActivity secondActivity;

    /**
     * adapter1 serves the first tab and adapter2 the second. adapter3 is reused by all three
     * WorkBean tabs and is rebound to a different list on each switch. adapter2 and adapter3 are
     * created only on first selection.
     */
    private MyListProductAdapter01 adapter1;
    private MyListProductAdapter02 adapter2;
    private MyListProductAdapter03 adapter3;

    @ViewInject(R.id.frag_list_tag_rb01)
    private RadioButton radioButton;
    @ViewInject(R.id.frag_list_tag_rg)
    private RadioGroup radioGroup;
    private String ftypeid;
    private String userid;

    /**
     * These are the per-tab caches. onSuccess replaces these references with newly parsed lists,
     * so each display path calls updateData again with the current field. An empty list means the
     * tab has not loaded yet, and selecting that tab starts a fetch.
     */
    private List<UserBean> userGetList = new ArrayList<>();
    private List<UserBean> userSendList = new ArrayList<>();
    private List<WorkBean> workBeanList1 = new ArrayList<>();
    private List<WorkBean> workBeanList2 = new ArrayList<>();
    private List<WorkBean> workBeanList3 = new ArrayList<>();

    /**
     * Index of the active tab: 0 and 1 for rb01 and rb02, and 2, 3 and 4 for rb03, rb04 and rb05.
     * Refresh, onResume and onSuccess read it to decide which list and request apply.
     */
    private int currentSellection = 0;

    /**
     * Supplied through setPresenter. It must be set before any request is made, since every call
     * site uses it without a null check.
     */
    private TaskDetailContract.rankP presenter;

    /**
     * Stores ftypeid in the argument Bundle, which Android restores when it re-creates the
     * fragment. initViews reads it back, so the fragment must be built through this method or
     * getArguments() returns null.
     */
    public static ProductListFragment newInstance(String ftypeid) {
        ProductListFragment productListFragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ftypeid", ftypeid);
        productListFragment.setArguments(bundle);
        return productListFragment;
    }

    @Override
    public void initViews() {
        ftypeid = getArguments().getString("ftypeid");
        // The user id is read once here and reused for every request this fragment makes.
        userid = MyApplication.getInstance().getUserInfo().getUserid();

        mPullRefreshListView = viewById(R.id.view_listview);
        myListView = mPullRefreshListView.getRefreshableView();
        secondActivity = (SecondActivity) getActivity();

        //默认选中第一个标签
        adapter1 = new MyListProductAdapter01(secondActivity);
        myListView.setAdapter(adapter1);
        // Each adapter also serves as the item-click listener, so every tab switch sets both
        // together.
        myListView.setOnItemClickListener(adapter1);
        adapter1.updateData(userGetList);
        // Checks the first button so the selected tab agrees with adapter1 and currentSellection
        // 0. The list starts empty, and onResume fetches it while it stays empty.
        radioButton.setChecked(true);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {
        //判断当前选择方式
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clears the loading state first; a case below turns it back on only when it
                // actually starts a request.
                secondActivity.startReflsh(false);
                switch (checkedId) {
                    case R.id.frag_list_tag_rb01:
                        //记录当前选择的是哪一个
                        currentSellection = 0;

                        if (adapter1 == null) {
                            adapter1 = new MyListProductAdapter01((BaseActivity) getActivity());
                        }
                        myListView.setAdapter(adapter1);
                        adapter1.updateData(userGetList);
                        myListView.setOnItemClickListener(adapter1);

                        // Fetches only when nothing is cached, so returning to a loaded tab shows
                        // the cached rows with no request. A pull refresh is what reloads it.
                        if (userGetList.size() == 0) {
                            secondActivity.startReflsh(true);
                            presenter.rankOfWUG(userid, ftypeid);
                        }

                        break;
                    case R.id.frag_list_tag_rb02:
                        //记录当前选择的是哪一个
                        currentSellection = 1;

                        if (adapter2 == null) {
                            adapter2 = new MyListProductAdapter02((BaseActivity) getActivity());
                        }
                        //更新适配器和数据源
                        myListView.setAdapter(adapter2);
                        adapter2.updateData(userSendList);
                        if (userSendList.size() == 0) {
                            secondActivity.startReflsh(true);
                            presenter.rankOfWUS(userid, ftypeid);
                        }

                        myListView.setOnItemClickListener(adapter2);
                        break;
                    case R.id.frag_list_tag_rb03:
                        //记录当前选择的是哪一个
                        currentSellection = 2;

                        if (adapter3 == null) {
                            adapter3 = new MyListProductAdapter03((BaseActivity) getActivity());
                        }

                        // The three WorkBean tabs share adapter3 and differ in list and third
                        // argument: rb03 sends "2" and shows workBeanList1, rb04 sends "3" and
                        // shows workBeanList2, and rb05 sends "1" and shows workBeanList3. These
                        // pairings must agree with the onSuccess cases that fill each list.
                        if (workBeanList1.size() == 0) {
                            secondActivity.startReflsh(true);
                            presenter.rankOfWW(userid, ftypeid, "2");
                        }

                        myListView.setOnItemClickListener(adapter3);
                        myListView.setAdapter(adapter3);
                        adapter3.updateData(workBeanList1);
                        break;
                    case R.id.frag_list_tag_rb04:
                        //记录当前选择的是哪一个
                        currentSellection = 3;

                        if (adapter3 == null) {
                            adapter3 = new MyListProductAdapter03((BaseActivity) getActivity());
                        }

                        if (workBeanList2.size() == 0) {
                            secondActivity.startReflsh(true);
                            presenter.rankOfWW(userid, ftypeid, "3");
                        }

                        myListView.setOnItemClickListener(adapter3);
                        myListView.setAdapter(adapter3);
                        adapter3.updateData(workBeanList2);
                        break;
                    case R.id.frag_list_tag_rb05:
                        //记录当前选择的是哪一个
                        currentSellection = 4;

                        if (adapter3 == null) {
                            adapter3 = new MyListProductAdapter03((BaseActivity) getActivity());
                        }

                        if (workBeanList3.size() == 0) {
                            secondActivity.startReflsh(true);
                            presenter.rankOfWW(userid, ftypeid, "1");
                        }

                        myListView.setOnItemClickListener(adapter3);
                        myListView.setAdapter(adapter3);
                        adapter3.updateData(workBeanList3);
                        break;

                }
            }
        });

        // Reissues the active tab's request whatever is cached; the new list arrives later through
        // onSuccess.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                secondActivity.startReflsh(true);
                // Example: with rb04 selected, currentSellection is 3, so this sends rankOfWW with
                // "3", the same call rb04 made on first selection.
                switch (currentSellection) {
                    case 0:
                        presenter.rankOfWUG(userid, ftypeid);
                        break;
                    case 1:
                        presenter.rankOfWUS(userid, ftypeid);
                        break;
                    case 2:
                        presenter.rankOfWW(userid, ftypeid, "2");
                        break;
                    case 3:
                        presenter.rankOfWW(userid, ftypeid, "3");
                        break;
                    case 4:
                        presenter.rankOfWW(userid, ftypeid, "1");
                        break;
                }

                //稍后结束下拉刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the pull indicator after 100 ms without waiting for the reply. The
                        // loading state set by startReflsh(true) stays on until onSuccess or
                        // onError clears it.
                        refreshView.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }


    /**
     * Rebinds the active tab's adapter to its current list, picking up any list onSuccess replaced
     * in the meantime. Only the first tab also fetches when its list is empty; the other tabs wait
     * for a selection or a pull refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        switch (currentSellection) {
            case 0:
                if (adapter1 != null)
                    adapter1.updateData(userGetList);
                if (userGetList.size() == 0) {
                    secondActivity.startReflsh(true);
                    presenter.rankOfWUG(userid, ftypeid);
                }
                break;
            case 1:
                if (adapter2 != null)
                    adapter2.updateData(userSendList);
                break;
            case 2:
                if (adapter3 != null)
                    adapter3.updateData(workBeanList1);
                break;
            case 3:
                if (adapter3 != null)
                    adapter3.updateData(workBeanList2);
                break;
            case 4:
                if (adapter3 != null)
                    adapter3.updateData(workBeanList3);
                break;

        }
    }

    /**
     * Every reply clears the loading state, and then the type chooses the cache. The
     * TYPE_USER_GET_* types fill userGetList and the TYPE_USER_SEND_* types fill userSendList. The
     * _WEEK, _MONTH and _ALL work types fill workBeanList1, 2 and 3. The adapter is updated only
     * when the matching tab is active.
     */
    @Override
    public void onSuccess(int type, String result) {
        secondActivity.startReflsh(false);

        switch (type) {
            case TYPE_USER_GET_WEN:
            case TYPE_USER_GET_TU:
            case TYPE_USER_GET_YIN:
            case TYPE_USER_GET_SHI:
                //人员相关的
                //成功获取到数据源
                userGetList = new Gson().fromJson(result, new TypeToken<ArrayList<UserBean>>() {
                }.getType());
                // Example: if this reply arrives while rb03 is showing, currentSellection is 2.
                // userGetList is replaced but adapter1 is left alone. Selecting rb01 later binds
                // the new list and skips refetching, because the list is no longer empty.
                if (currentSellection == 0 && adapter1 != null) {
                    adapter1.updateData(userGetList);
                }
                break;
            case TYPE_USER_SEND_WEN:
            case TYPE_USER_SEND_TU:
            case TYPE_USER_SEND_YIN:
            case TYPE_USER_SEND_SHI:
                userSendList = new Gson().fromJson(result, new TypeToken<ArrayList<UserBean>>() {
                }.getType());
                if (currentSellection == 1 && adapter2 != null) {
                    adapter2.updateData(userSendList);
                }
                break;

            case TYPE_WORK_WEN_WEEK:
            case TYPE_WORK_TU_WEEK:
            case TYPE_WORK_YIN_WEEK:
            case TYPE_WORK_SHI_WEEK:
                // Week results go to workBeanList1, the list rb03 shows. adapter3 is touched only
                // while that tab is active, because it may be bound to another WorkBean list.
                workBeanList1 = new Gson().fromJson(result, new TypeToken<ArrayList<WorkBean>>() {
                }.getType());
                if (currentSellection == 2 && adapter3 != null) {
                    adapter3.updateData(workBeanList1);
                }
                break;
            case TYPE_WORK_WEN_MONTH:
            case TYPE_WORK_TU_MONTH:
            case TYPE_WORK_YIN_MONTH:
            case TYPE_WORK_SHI_MONTH:
                workBeanList2 = new Gson().fromJson(result, new TypeToken<ArrayList<WorkBean>>() {
                }.getType());
                if (currentSellection == 3 && adapter3 != null)
                    adapter3.updateData(workBeanList2);
                break;
            case TYPE_WORK_WEN_ALL:
            case TYPE_WORK_TU_ALL:
            case TYPE_WORK_YIN_ALL:
            case TYPE_WORK_SHI_ALL:
                workBeanList3 = new Gson().fromJson(result, new TypeToken<ArrayList<WorkBean>>() {
                }.getType());
                if (currentSellection == 4 && adapter3 != null)
                    adapter3.updateData(workBeanList3);
                break;
        }
    }

    /**
     * A failure only clears the loading state. The cached list is kept as it was, so an empty one
     * is requested again on the next selection.
     */
    @Override
    public void onError(int type, String error) {
        secondActivity.startReflsh(false);
    }


    @Override
    public void setPresenter(TaskDetailContract.rankP presenter) {
        this.presenter = presenter;
    }
}
