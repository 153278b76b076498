/*
 * Ranking screen with five tabs over one pull-to-refresh list: two user rankings and three work
 * rankings. The radio group picks which list and adapter the ListView shows and records the tab in
 * currentSellection. If that tab's cached list is empty, it asks the presenter for the data. The
 * presenter answers through onSuccess or onError, which clear the activity's refresh indicator,
 * store the parsed list by response type, and redraw only if that tab is still current.
 * setPresenter must be called before any tab switch, refresh or resume that issues a request.
 */
package com.example.xuedong741.gufengstart.gFragment.gmain;

import android.os.Handler;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gAdapter.MyListProductAdapter01;
import com.example.xuedong741.gufengstart.gAdapter.MyListProductAdapter02;
import com.example.xuedong741.gufengstart.gAdapter.MyListProductAdapter03;
import com.example.xuedong741.gufengstart.gactivity.MainActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gbean.WorkBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.main_tag01_bangdan)
public class MainTag01PaiHangBanFragment extends BaseFragment implements TaskDetailContract.rankV {

    /**
     * Set through setPresenter; all loads in this class go through it.
     */
    private TaskDetailContract.rankP presenter;

    // 上拉刷新view
    private PullToRefreshListView mPullRefreshListView;
    private ListView myListView;
    private MainActivity mainActivity;
    /**
     * The current user's id, read once in initViews and sent with each ranking request.
     */
    private String userid;

    //RadioGroup
    @ViewInject(R.id.frag_list_tag_rg)
    private RadioGroup radioGroup;

    //RadioButton
    @ViewInject(R.id.frag_list_tag_rb01)
    private RadioButton radioButton;

    /**
     * Cached results per tab, indexed by currentSellection: 0 is userGetList, 1 is userSendList,
     * and 2 to 4 are workBeanList1 to workBeanList3. An empty list means not loaded yet, and that
     * is what triggers a request on a tab switch.
     */
    private List<UserBean> userGetList = new ArrayList<>();
    private List<UserBean> userSendList = new ArrayList<>();
    private List<WorkBean> workBeanList1 = new ArrayList<>();
    private List<WorkBean> workBeanList2 = new ArrayList<>();
    private List<WorkBean> workBeanList3 = new ArrayList<>();
    private MyListProductAdapter01 adapter1;
    private MyListProductAdapter02 adapter2;
    /**
     * The three work tabs share adapter3 and swap its data with updateData, so one work list is
     * shown at a time.
     */
    private MyListProductAdapter03 adapter3;
    /**
     * Index of the selected tab, 0 to 4; the refresh, resume and success handlers all branch on
     * it.
     */
    private int currentSellection = 0;


    @Override
    public void initViews() {
        userid = MyApplication.getInstance().getUserInfo().getUserid();
        mPullRefreshListView = viewById(R.id.view_listview);
        myListView = mPullRefreshListView.getRefreshableView();
        mainActivity = (MainActivity) this.getActivity();

        adapter1 = new MyListProductAdapter01(mainActivity);
        // Attaches the first tab's adapter up front, so the list has an adapter before any tab
        // event.
        myListView.setAdapter(adapter1);
        myListView.setOnItemClickListener(adapter1);
        // userGetList is still empty here. The first tab is then checked; whether the group
        // listener reacts depends on it being registered by then. onResume separately requests the
        // first list when it is empty.
        adapter1.updateData(userGetList);

        //默认第一个榜单显示
        radioButton.setChecked(true);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clears the indicator on every switch. It is set again only when the new tab's
                // cached list is empty and a request goes out. Example: switching back to a loaded
                // tab 0 shows userGetList at once with no request.
                mainActivity.startReflsh(false);
                switch (checkedId) {
                    case R.id.frag_list_tag_rb01:
                        currentSellection = 0;
                        // Adapters are created lazily the first time their tab is chosen, and are
                        // reused afterwards.
                        if (adapter1 == null) adapter1 = new MyListProductAdapter01((BaseActivity) getActivity());
                        myListView.setAdapter(adapter1);
                        adapter1.updateData(userGetList);
                        myListView.setOnItemClickListener(adapter1);
                        if (userGetList.size() == 0){
                            mainActivity.startReflsh(true);
                            presenter.rankOfUser(userid,"1");
                        }
                        break;
                    case R.id.frag_list_tag_rb02:
                        currentSellection = 1;
                        if (adapter2 == null) adapter2 = new MyListProductAdapter02((BaseActivity) getActivity());
                        myListView.setAdapter(adapter2);
                        adapter2.updateData(userSendList);
                        if (userSendList.size() == 0){
                            mainActivity.startReflsh(true);
                            presenter.rankOfUser(userid,"2");
                        }
                        myListView.setOnItemClickListener(adapter2);
                        break;
                    case R.id.frag_list_tag_rb03:
                        currentSellection = 2;
                        if (adapter3 == null) adapter3 = new MyListProductAdapter03((BaseActivity) getActivity());
                        // For work tabs the request is issued before the adapter is attached. The
                        // empty list stays on screen until onSuccess replaces the workBeanList1
                        // field and passes the new list to adapter3.
                        if (workBeanList1.size() == 0){
                            mainActivity.startReflsh(true);
                            presenter.rankOfWork(userid,"2");
                        }
                        myListView.setOnItemClickListener(adapter3);
                        myListView.setAdapter(adapter3);
                        adapter3.updateData(workBeanList1);
                        break;
                    case R.id.frag_list_tag_rb04:
                        currentSellection = 3;
                        if (adapter3 == null) adapter3 = new MyListProductAdapter03((BaseActivity) getActivity());
                        if (workBeanList2.size() == 0){
                            mainActivity.startReflsh(true);
                            presenter.rankOfWork(userid,"3");
                        }
                        myListView.setOnItemClickListener(adapter3);
                        myListView.setAdapter(adapter3);
                        adapter3.updateData(workBeanList2);
                        break;
                    case R.id.frag_list_tag_rb05:
                        currentSellection = 4;
                        if (adapter3 == null) adapter3 = new MyListProductAdapter03((BaseActivity) getActivity());
                        if (workBeanList3.size() == 0){
                            mainActivity.startReflsh(true);
                            presenter.rankOfWork(userid,"1");
                        }
                        myListView.setOnItemClickListener(adapter3);
                        myListView.setAdapter(adapter3);
                        adapter3.updateData(workBeanList3);
                        break;
                    default:
                        break;
                }
            }
        });

        // 下拉刷新时重新请求当前榜单
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Refresh always re-requests the current tab, even when data is cached, using the
                // same type argument that the tab switch uses for that index.
                mainActivity.startReflsh(true);
                switch (currentSellection) {
                    case 0:
                        presenter.rankOfUser(userid,"1");
                        break;
                    case 1:
                        presenter.rankOfUser(userid,"2");
                        break;
                    case 2:
                        presenter.rankOfWork(userid,"2");
                        break;
                    case 3:
                        presenter.rankOfWork(userid,"3");
                        break;
                    case 4:
                        presenter.rankOfWork(userid,"1");
                        break;
                    default:
                        break;
                }

                // Stops the pull gesture's spinner after 100 ms, whether or not the response has
                // arrived. The request's own progress is tracked by startReflsh, which onSuccess
                // and onError turn off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pushes the cached list back into the current tab's adapter when the screen resumes. Only
        // tab 0 also requests data when its list is empty.
        switch (currentSellection) {
            case 0:
                if (adapter1 != null) {
                    adapter1.updateData(userGetList);
                }
                if (userGetList.size() == 0){
                    mainActivity.startReflsh(true);
                    presenter.rankOfUser(userid,"1");
                }
                break;
            case 1:
                if (adapter2 != null) {
                    adapter2.updateData(userSendList);
                }
                break;
            case 2:
                if (adapter3 != null) {
                    adapter3.updateData(workBeanList1);
                }
                break;
            case 3:
                if (adapter3 != null) {
                    adapter3.updateData(workBeanList2);
                }
                break;
            case 4:
                if (adapter3 != null) {
                    adapter3.updateData(workBeanList3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int type, String result) {
        // Every reply first clears the indicator that was set before the request.
        mainActivity.startReflsh(false);
        switch (type) {
            case TYPE_FY_USER_GET:
                // Replaces the field with a new list parsed from the JSON array. An adapter
                // holding the old list sees the new one only through the updateData call below.
                userGetList = new Gson().fromJson(result, new TypeToken<ArrayList<UserBean>>() {
                }.getType());
                MyLog.e("TYPE_FY_USER_GET" + userGetList.size());
                // Redraws only if the user is still on the matching tab. Otherwise the list waits
                // in its field until the tab is chosen again, and because it is non-empty the
                // switch skips the request.
                if (currentSellection == 0 && adapter1 != null) {
                    adapter1.updateData(userGetList);
                }
                break;
            case TYPE_FY_USER_SEND:
                userSendList = new Gson().fromJson(result, new TypeToken<ArrayList<UserBean>>() {
                }.getType());
                if (currentSellection == 1 && adapter2 != null) {
                    adapter2.updateData(userSendList);
                }
                break;
            case TYPE_FY_WORK_WEAK:
                workBeanList1 = new Gson().fromJson(result, new TypeToken<ArrayList<WorkBean>>() {
                }.getType());
                if (currentSellection == 2 && adapter3 != null) {
                    adapter3.updateData(workBeanList1);
                }
                break;
            case TYPE_FY_WORK_MONTH:
                workBeanList2 = new Gson().fromJson(result, new TypeToken<ArrayList<WorkBean>>() {
                }.getType());
                if (currentSellection == 3 && adapter3 != null) {
                    adapter3.updateData(workBeanList2);
                }
                break;
            case TYPE_FY_WORK_ALL:
                workBeanList3 = new Gson().fromJson(result, new TypeToken<ArrayList<WorkBean>>() {
                }.getType());
                if (currentSellection == 4 && adapter3 != null) {
                    adapter3.updateData(workBeanList3);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(int type, String error) {
        // Only the indicator is cleared and the cached list is left as it was, so an empty tab
        // requests again on its next selection.
        mainActivity.startReflsh(false);
    }

    @Override
    public void setPresenter(TaskDetailContract.rankP presenter) {
        this.presenter = presenter;
    }
}
