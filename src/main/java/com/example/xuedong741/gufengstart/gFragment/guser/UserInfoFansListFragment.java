/*
 * Lists the fans of the user held by SecondActivity, each with an avatar, nickname and one-line
 * signature. A pull-to-refresh asks the presenter for that user's fans through getMyFans.
 * onSuccess copies the result into fansbeanlist and redraws the adapter, and onError shows a
 * toast. Tapping a fan opens another SecondActivity for that fan's user id. initViews must run
 * before initDatas and initViewOpers, because it sets listView, activity and currentBean.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.content.Intent;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo_fanslist)
public class UserInfoFansListFragment extends BaseFragment implements TaskDetailContract.ufFansView {

    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;

    private PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private SecondActivity activity;
    /**
     * Empty until the first onSuccess, so the adapter reports zero rows before then.
     */
    private List<UserBean> fansbeanlist = new ArrayList<>();
    private TaskDetailContract.ufFansPresenter presenter;
    private MyFansListAdapter adapter;
    /**
     * A clone of the activity's user. Its id picks the title and is the id sent on each refresh.
     */
    private UserBean currentBean;


    @Override
    public void initViews() {
        mPullRefreshListView = viewById(R.id.view_listview);
        listView = mPullRefreshListView.getRefreshableView();
        activity = (SecondActivity) getActivity();
        currentBean = activity.getUserBean().clone() ;
        activity.startReflsh(true);
    }

    @Override
    public void initDatas() {

        adapter = new MyFansListAdapter();
        listView.setAdapter(adapter);

        // The title reads "我的粉丝" only when the listed fans belong to the logged-in user; otherwise
        // it uses the viewed user's nickname.
        if(currentBean.getUserid().equals(MyApplication.getInstance().getUserInfo().getUserid())){
            tvTitle.setText("我的粉丝");

        }else {
            tvTitle.setText(currentBean.getNickname()+"的粉丝中心");
        }
    }

    @Override
    public void initViewOpers() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a new SecondActivity instead of swapping fragments, so the back stack
                // returns to this list.
                Intent intent = new Intent(activity,SecondActivity.class);
                intent.putExtra("second",121);
                // the pull-to-refresh header takes position 0
                intent.putExtra("userid",fansbeanlist.get(position-1).getUserid());
                startActivity(intent);
            }
        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Shows the activity's loading indicator until onSuccess or onError stops it.
                activity.startReflsh(true);
                presenter.getMyFans(currentBean.getUserid());
                // Collapses the pull header after 100 ms whether or not data has arrived; the
                // activity's indicator reports the request's progress instead.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }

    @Event(value = {R.id.util_userinfo_dt_img_back})
    private void myFragmentClick(View v){
        switch (v.getId()){
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
        }
    }

    @Override
    public void onSuccess(List<UserBean> userBeanList) {
        activity.startReflsh(false);
        // Copies the result, so later changes to the presenter's list don't alter the rows the
        // adapter is showing.
        fansbeanlist = new ArrayList<>(userBeanList);
        // Guards against a result that arrives before initDatas has created the adapter.
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String error) {
        // Stops the indicator and keeps the current list unchanged.
        activity.startReflsh(false);
        ToastS(error);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufFansPresenter presenter) {
        this.presenter = presenter;
    }

    private class MyFansListAdapter extends MyBaseAdapter{
        @Override
        public int getCount() {
            return fansbeanlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserBean userBean = fansbeanlist.get(position);
            ViewHolder viewHolder;
            // Child views are looked up once when a row is inflated, then reused through the
            // ViewHolder tag.
            if(convertView == null){
                convertView = getConvertView(activity,R.layout.fragment_userinfo_fanslist_item);

                viewHolder = new ViewHolder();
                viewHolder.tvDes = getChildView(R.id.frag_userinfo_fanslist_item_tv_des);
                viewHolder.tvName = getChildView(R.id.frag_userinfo_fanslist_item_tv_name);
                viewHolder.img = getChildView(R.id.frag_userinfo_fanslist_item_usericon);
                // Keeps each signature to one line so all rows have the same height.
                viewHolder.tvDes.setSingleLine();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Builds the avatar URL by prefixing BaseData.HOST to the user's head image path and
            // loads it into the row's image through xUtils.
            x.image().bind(viewHolder.img,BaseData.HOST+userBean.getHeadimg());
            viewHolder.tvName.setText(userBean.getNickname());
            viewHolder.tvDes.setText(userBean.getSignature());
            return convertView;
        }

        private class ViewHolder{
            ImageView img;
            TextView tvName;
            TextView tvDes;
        }
    }

}
