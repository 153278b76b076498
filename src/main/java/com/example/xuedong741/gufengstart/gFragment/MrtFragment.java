/*
 * Shows a ranked list of users. The presenter fetches the ranking, and onSuccess parses the JSON
 * into UserBean objects and pushes them into a list adapter. A response may arrive before or after
 * initViews, so the callbacks check for the activity and the adapter, and initViews binds whatever
 * list is already held. A pull gesture asks again for the ranking of the logged-in user.
 */
package com.example.xuedong741.gufengstart.gFragment;

import android.os.Handler;
import android.widget.ListView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gAdapter.MyListProductAdapter01;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_mrt)
public class MrtFragment extends BaseFragment implements TaskDetailContract.rankV{
    private SecondActivity activity;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private MyListProductAdapter01 adapter01;
    private TaskDetailContract.rankP presenter;
    /**
     * Starts empty and is replaced, not filled, by each successful response.
     */
    private List<UserBean> userBeanList=new ArrayList<>();
    @Override
    public void initViews() {
        activity=(SecondActivity)getActivity();
        activity.startReflsh(true);
        pullToRefreshListView=viewById(R.id.view_listview);
        listView=pullToRefreshListView.getRefreshableView();
        adapter01=new MyListProductAdapter01(activity);
        listView.setAdapter(adapter01);
        // A non-empty list means a response already came in, so the indicator started just above
        // is switched off again.
        if(userBeanList.size()>0){
            activity.startReflsh(false);
        }
        adapter01.updateData(userBeanList);
        // The adapter itself handles row taps.
        listView.setOnItemClickListener(adapter01);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Rebinds the current list before asking for fresh data with the logged-in user's
                // id; the presenter must already be set.
                adapter01.updateData(userBeanList);
                activity.startReflsh(true);
                presenter.rankOfMinRenTang(MyApplication.getInstance().getUserInfo().getUserid());
                // The pull gesture is closed after 100 ms whatever the request does; the activity
                // indicator stays on until onSuccess or onError.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                },100);
            }
        });
    }

    @Override
    public void onSuccess(int type, String result) {
        // Before initViews there is no indicator to stop; initViews stops it once data is held.
        if(activity!=null){
            activity.startReflsh(false);
        }
        this.userBeanList=new Gson().fromJson(result, new TypeToken<ArrayList<UserBean>>(){}.getType());
        if(adapter01!=null){
            adapter01.updateData(userBeanList);
        }
    }

    @Override
    public void onError(int type, String error) {
        if(activity!=null){
            activity.startReflsh(false);
        }
        ToastS("数据获取失败");
    }

    @Override
    public void setPresenter(TaskDetailContract.rankP presenter) {
        this.presenter=presenter;
    }
}
