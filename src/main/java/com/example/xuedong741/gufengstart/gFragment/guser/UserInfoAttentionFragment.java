/*
 * Shows four lists of what a user follows (users, activities, circles and tags) in one
 * pull-to-refresh list view, swapping its adapter as a radio group changes. The radio listener
 * records the checked button in currentId, asks the presenter for that category only while its
 * cached list is empty, and binds the matching adapter at once. Results come back through
 * onSuccess with a numeric type from 1 to 4. That replaces the cached list but refreshes the
 * adapter only if that tab is still selected. Item clicks start another SecondActivity with a
 * screen code and the clicked entry's id. setPresenter has to run before any tab change or
 * refresh, because both call the presenter directly.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gAdapter.MyActiveAdapter;
import com.example.xuedong741.gufengstart.gAdapter.MyCircleAdapter;
import com.example.xuedong741.gufengstart.gAdapter.MyTagAdapter;
import com.example.xuedong741.gufengstart.gAdapter.MyUserAdapter;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.gbean.CircleBean;
import com.example.xuedong741.gufengstart.gbean.TagBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_attention)
public class UserInfoAttentionFragment extends BaseFragment implements TaskDetailContract.ufAttentionView {
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.frag_userinfo_attention_rg)
    private RadioGroup radioGroup;
    @ViewInject(R.id.frag_userinfo_attention_rb_01)
    private RadioButton radioButton;
    private PullToRefreshListView mPullRefreshListView;
    private ListView listView;


    private TaskDetailContract.ufAttentionPresenter presenter;
    private SecondActivity activity;
    /**
     * Starts on the first button so that refresh and item clicks read the user list before any tab
     * change, matching the adapter bound in initViews.
     */
    private int currentId = R.id.frag_userinfo_attention_rb_01;
    private UserBean currentBean;

    private MyUserAdapter userAdapter;
    private MyActiveAdapter activeAdapter;
    private MyCircleAdapter circleAdapter;
    private MyTagAdapter tagAdapter;


    /**
     * The four caches start empty, so the first selection of each tab triggers a request;
     * onSuccess swaps in a new list rather than filling these.
     */
    private List<UserBean> userBeenList = new ArrayList<>();
    private List<ActiveBean> activeBeanList = new ArrayList<>();
    private List<CircleBean> circleBeanList = new ArrayList<>();
    private List<TagBean> tagBeanList = new ArrayList<>();

    @Override
    public void initViews() {
        mPullRefreshListView = viewById(R.id.view_listview);
        listView = mPullRefreshListView.getRefreshableView();
        activity = (SecondActivity)getActivity();
        // The user whose follows are listed; its userid feeds every presenter call, and initDatas
        // compares it with the logged-in user to choose the title.
        currentBean = activity.getUserBean().clone();
        userAdapter = new MyUserAdapter(activity);
        activeAdapter = new MyActiveAdapter(activity);
        circleAdapter = new MyCircleAdapter(activity);
        tagAdapter = new MyTagAdapter(activity);

        radioButton.setChecked(true);
        listView.setAdapter(userAdapter);
        activity.startReflsh(true);
    }

    @Override
    public void initDatas() {
        // Equal ids give the fixed own-account title; otherwise the title is this user's nickname
        // followed by a fixed suffix.
        if(currentBean.getUserid().equals(MyApplication.getInstance().getUserInfo().getUserid())){
            tvTitle.setText("我的关注");
        }else{
            tvTitle.setText(currentBean.getNickname()+"的关注中心");
        }
    }

    @Override
    public void initViewOpers() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored before the switch so the refresh and click listeners route by the same
                // tab as the adapter bound below.
                currentId = checkedId;
                switch (checkedId) {
                    case R.id.frag_userinfo_attention_rb_01:
                        // Only an empty cache triggers a request, so a tab that already loaded
                        // shows its cached rows again without fetching; newer data then comes only
                        // from pull-to-refresh.
                        if(userBeenList.size()==0){
                            presenter.getAttentionUser(currentBean.getUserid());
                            activity.startReflsh(true);
                        }
                        // The adapter is bound with whatever the cache holds now, possibly empty,
                        // and onSuccess pushes the fetched list into it later.
                        listView.setAdapter(userAdapter);
                        userAdapter.updateData(userBeenList);
                        break;
                    case R.id.frag_userinfo_attention_rb_02:
                        if(activeBeanList.size()==0){
                            presenter.getAttentionActive(currentBean.getUserid());
                            activity.startReflsh(true);
                        }
                        listView.setAdapter(activeAdapter);
                        activeAdapter.updateData(activeBeanList);
                        break;
                    case R.id.frag_userinfo_attention_rb_03:
                        if(circleBeanList.size()==0){
                            presenter.getAttentionInvination(currentBean.getUserid());
                            activity.startReflsh(true);
                        }
                        listView.setAdapter(circleAdapter);
                        circleAdapter.updateData(circleBeanList);
                        break;
                    case R.id.frag_userinfo_attention_rb_04:
                        if(tagBeanList.size()==0){
                            presenter.getAttentionTag(currentBean.getUserid());
                            activity.startReflsh(true);
                        }
                        listView.setAdapter(tagAdapter);
                        tagAdapter.updateData(tagBeanList);
                        break;
                }
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                activity.startReflsh(true);
                // Unlike a tab change, a pull always refetches the selected tab, even when its
                // cache already has rows.
                switch (currentId) {
                    case R.id.frag_userinfo_attention_rb_01:
                        presenter.getAttentionUser(currentBean.getUserid());
                        break;
                    case R.id.frag_userinfo_attention_rb_02:
                        presenter.getAttentionActive(currentBean.getUserid());
                        break;
                    case R.id.frag_userinfo_attention_rb_03:
                        presenter.getAttentionInvination(currentBean.getUserid());
                        break;
                    case R.id.frag_userinfo_attention_rb_04:
                        presenter.getAttentionTag(currentBean.getUserid());
                        break;
                }
                // The pull indicator closes after 100 ms whatever the state of the request; the
                // activity's own refresh flag is cleared separately in onSuccess or onError.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 100);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity,SecondActivity.class);
                // currentId picks the cache that matches the bound adapter, and the number put
                // under "second" selects the screen the new activity opens.
                switch(currentId){
                    case R.id.frag_userinfo_attention_rb_01:
                        intent.putExtra("second",121);
                        // The click position is one past the list index, so position 3 reads
                        // element 2.
                        intent.putExtra("userid",userBeenList.get(position-1).getUserid());
                        break;
                    case R.id.frag_userinfo_attention_rb_02:
                        intent.putExtra("second",101);
                        intent.putExtra("activeid",activeBeanList.get(position-1).getActivityid());
                        break;
                    case R.id.frag_userinfo_attention_rb_03:
                        intent.putExtra("second",120);
                        intent.putExtra("id",circleBeanList.get(position-1).getCircleid());
                        break;
                    case R.id.frag_userinfo_attention_rb_04:
                        intent.putExtra("second",118);
                        intent.putExtra("detailid",tagBeanList.get(position-1).getTagid());
                        break;
                }
                startActivity(intent);
            }
        });

    }

    @Event(R.id.util_userinfo_dt_img_back)
    private void myFragmentClick(View view) {
        switch (view.getId()) {
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
        }
    }

    @Override
    public void onSuccess(int type, List baseBeanList) {
        // Type codes map 1 to users, 2 to activities, 3 to circles and 4 to tags; any other type
        // changes no list.
        switch (type){
            case 1:
                // The raw result is copied into a new typed list, so the adapter must be handed
                // this new reference, since the old one is no longer the cache.
                userBeenList = new ArrayList<UserBean>(baseBeanList);
                // If the user switched tabs while the request was pending, the rows are cached but
                // not shown. Returning to the tab then displays them without a new request, since
                // the list is no longer empty.
                if(currentId == R.id.frag_userinfo_attention_rb_01){
                    userAdapter.updateData(userBeenList);
                }
                break;
            case 2:
                activeBeanList = new ArrayList<ActiveBean>(baseBeanList);
                if(currentId == R.id.frag_userinfo_attention_rb_02){
                    activeAdapter.updateData(activeBeanList);

                }
                break;
            case 3:
                circleBeanList = new ArrayList<CircleBean>(baseBeanList);
                if(currentId == R.id.frag_userinfo_attention_rb_03){
                    circleAdapter.updateData(circleBeanList);
                }
                break;
            case 4:
                tagBeanList = new ArrayList<TagBean>(baseBeanList);
                if(currentId == R.id.frag_userinfo_attention_rb_04){
                    tagAdapter.updateData(tagBeanList);
                }
                break;
        }
        // Cleared for every type, including unknown ones, so the indicator never stays on after a
        // response.
        activity.startReflsh(false);
    }

    @Override
    public void onError(int type, String error) {
        // Caches are left unchanged, so a tab whose list is still empty requests again the next
        // time it is selected.
        activity.startReflsh(false);
        ToastS(error);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufAttentionPresenter presenter) {
        this.presenter = presenter;
    }
}
