/*
 * Shows a pull-to-refresh list of activity messages, each row with an avatar, nickname, content
 * and formatted time. initViews creates an ActivePresenter bound to this fragment and asks for
 * messages while the list is empty. Pulling down asks again. Both requests turn on the activity's
 * refresh indicator, and onSuccess or onError turns it off. onSuccess swaps in a freshly parsed
 * list and notifies the adapter, which reads the field on every call and so always sees the newest
 * list. Clicking the show text opens a message-sending page for the application's current activity
 * id.
 */
package com.example.xuedong741.gufengstart.gFragment.gactive;

import android.os.Handler;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.guser.SendMessageFragment;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.gbean.ActiveMessageBean;
import com.example.xuedong741.gufengstart.gpresenter.ActivePresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.MyImageView;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.fragment_active_detail_list)
public class ActiveDetailListFragment extends BaseFragment implements TaskDetailContract.activeView {

    /**
     * The pull-to-refresh wrapper; the real ListView is taken from it in initViews.
     */
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * Replaced as a whole in onSuccess rather than filled in place, so nothing should keep a
     * reference to an old instance.
     */
    private List<ActiveMessageBean> activeMessageBeanList = new ArrayList<>();
    private BaseActivity activity;
    private TaskDetailContract.activePresenter presenter;
    private MyBaseAdapter adapter;//设置适配器

    @Override
    public void initViews() {

        pullToRefreshListView = viewById(R.id.view_listview);
        listView = pullToRefreshListView.getRefreshableView();
        activity = (BaseActivity) getActivity();
        // Kept if it already exists, so re-running initViews reuses the same presenter.
        if (presenter == null) {
            presenter = new ActivePresenter(this);
        }
        // Loads only when nothing is held yet, so a fragment that already has messages does not
        // fetch again when its views are rebuilt.
        if (activeMessageBeanList.size() == 0) {
            presenter.getMyMessage();
            activity.startReflsh(true);
        }

    }

    @Override
    public void initDatas() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        //添加空白底部
        View view = new View(activity);
        // ViewGroup.LayoutParams takes pixels, so this blank footer is 30 by 40 pixels and leaves
        // space under the last row.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(30, 40);
        view.setLayoutParams(layoutParams);
        listView.addFooterView(view);
    }

    @Override
    public void initViewOpers() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                presenter.getMyMessage();
                activity.startReflsh(true);
                // The pull gesture is closed after 100 ms whatever the network does; the
                // activity's indicator is what tracks the real request until onSuccess or onError.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }


    private class MyAdapter extends MyBaseAdapter {

        @Override
        public int getCount() {
            // Reads the field each time, so a list replaced by onSuccess is picked up on the next
            // notify.
            return activeMessageBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActiveMessageBean activeMessageBean = activeMessageBeanList.get(position);
            // Caches the row's child views in the row's tag so recycled rows skip the lookups.
            class ViewHolder {
                MyImageView usericon;
                TextView tvName;
                TextView tvTime;
                TextView tvContent;
            }
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // A new row is inflated only when nothing can be recycled; otherwise the holder
                // stored in its tag is reused.
                convertView = getConvertView(activity, R.layout.fragment_active_detail_list_argue_item);
                viewHolder.usericon = getChildView(R.id.frag_active_detail_list_item_user_icon);
                viewHolder.tvName = getChildView(R.id.frag_active_detail_list_argue_item_tv_username);
                viewHolder.tvTime = getChildView(R.id.frag_active_detail_list_argue_item_tv_gold_num);
                viewHolder.tvContent = getChildView(R.id.frag_active_detail_list_argue_item_tv_argue);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The avatar path from the bean is joined to BaseData.HOST to form the image address.
            x.image().bind(viewHolder.usericon, BaseData.HOST + activeMessageBean.getHeadimg());
            viewHolder.tvName.setText(activeMessageBean.getNickname());
            viewHolder.tvContent.setText(activeMessageBean.getContent());
            // The L literal makes the product a long, so a time such as 1500000000 becomes
            // 1500000000000 and cannot overflow int before getMyDate formats it.
            viewHolder.tvTime.setText(getMyDate(activeMessageBean.getAddtime() * 1000L));

            return convertView;
        }
    }

    @Event(R.id.act_main_show_tv)
    private void viewClick(View view) {
        switch (view.getId()) {
            case R.id.act_main_show_tv:
                // The activity id comes from the application object, not from this fragment's
                // arguments.
                activity.addfragment(R.id.act_second_main_with_tag, null, SendMessageFragment.newInstance(MyApplication.getInstance().getActivityid(), 1));
                break;
        }
    }

    @Override
    public void onDetail(ActiveBean activeBean) {

    }

    @Override
    public void onList(List<ActiveBean> activeBeanList, boolean type) {

    }

    @Override
    public void onSuccess(int type, String result) {
        // Turned off before parsing, so the indicator stops even if the reply holds no messages.
        activity.startReflsh(false);
        activeMessageBeanList = new Gson().fromJson(result, new TypeToken<ArrayList<ActiveMessageBean>>() {
        }.getType());
        // An empty or null reply means no messages.
        if (activeMessageBeanList == null) {
            activeMessageBeanList = new ArrayList<>();
        }
        // The adapter is created in initDatas; if a reply arrives before that, the new list is
        // still kept and is shown once the adapter is set.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(String error) {
        ToastS(error);
        activity.startReflsh(false);
    }

    @Override
    public void setPresenter(TaskDetailContract.activePresenter presenter) {

    }
}
