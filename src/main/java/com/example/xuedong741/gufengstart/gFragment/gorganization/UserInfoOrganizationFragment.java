/*
 * Lists the organizations of the user that SecondActivity holds. When that user is the logged-in
 * user, the title reads as the viewer's own, the receive button and the per-row exit labels are
 * active, and an organization flagged "1" also gets a header card that opens its member list.
 * Otherwise the title carries the user's nickname, relativeLayout is hidden and the exit labels
 * are blank. Pulling to refresh asks the presenter for the list, and onSuccess swaps it in.
 * Tapping an exit label records the row in currentposition and calls leaveOrganization, and
 * onMessageSuccess then removes that row.
 */
package com.example.xuedong741.gufengstart.gFragment.gorganization;

import android.os.Handler;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.MessageBean;
import com.example.xuedong741.gufengstart.gbean.OrganizationBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.gview.MyImageView;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo_organization)
public class UserInfoOrganizationFragment extends BaseFragment implements TaskDetailContract.ufOrganizationView {


    @ViewInject(R.id.frag_userinfo_organization_rel_tag)
    private RelativeLayout relativeLayout;
    private List<OrganizationBean> organizationList = new ArrayList<>();
    private PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    private MyOrganizationAdapter adapter;
    private TaskDetailContract.ufOrganizationPresenter presenter;
    private SecondActivity activity;
    /**
     * Index of the row whose exit label was tapped last; onMessageSuccess removes exactly this
     * index from organizationList.
     */
    private int currentposition;
    private UserBean userBean;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    /**
     * True only when the shown user is the logged-in user. It gates the receive button and decides
     * whether rows get an exit listener or an empty label.
     */
    private boolean clickable = false;
    /**
     * Set from getActivity() in initViews, just as activity is; the two fields hold the same
     * object.
     */
    private SecondActivity secondActivity;

    @Override
    public void initViews() {
        viewById(R.id.frag_userinfo_organization_rg).setVisibility(View.GONE);
        mPullRefreshListView = viewById(R.id.view_listview);
        // The inner ListView's click positions count the pull-to-refresh header, while the
        // adapter's positions do not.
        listView = mPullRefreshListView.getRefreshableView();


        secondActivity = (SecondActivity) getActivity();
        userBean = secondActivity.getUserBean();
        MyLog.e("userBean" + userBean.toString());
        MyLog.e("MyApplication" + MyApplication.getInstance().getUserInfo().toString());

        // Ownership is decided by comparing the shown user's id with the logged-in user's id from
        // MyApplication.
        if (userBean.getUserid().equals(MyApplication.getInstance().getUserInfo().getUserid())) {
            tvTitle.setText("我的组织");
            clickable = true;
            // The constant is written first, so a null flag counts as "not an organization"
            // instead of throwing.
            if ("1".equals(userBean.getIsorganization())) {
                initMyOrganization();
            }
        } else {
            tvTitle.setText(userBean.getNickname() + "的组织");

            relativeLayout.setVisibility(View.GONE);
        }
        activity = (SecondActivity) getActivity();
    }

    private void initMyOrganization() {
        // Inflating the stub puts its layout into the hierarchy; the viewById lookups below find
        // the card's views only after this call.
        ViewStub viewstub = viewById(R.id.frag_userinfo_organization_ofmine);
        viewstub.inflate();
        MyImageView usericon = viewById(R.id.frag_userinfo_fanslist_item_usericon);
        x.image().bind(usericon, BaseData.HOST + userBean.getHeadimg());
        TextView tvName = viewById(R.id.frag_userinfo_fanslist_item_tv_name);
        tvName.setText(stringEmpty(userBean.getNickname()));
        TextView tvDes = viewById(R.id.frag_userinfo_fanslist_item_tv_des);
        tvDes.setText(stringEmpty(userBean.getSignature()));
        tvDes.setSingleLine();
        TextView tvNum = viewById(R.id.frag_userinfo_fanslist_item_tv_num);

        // When stringEmpty yields an empty string the count shows "0"; otherwise the raw
        // underingnum value is shown.
        tvNum.setText(stringEmpty(userBean.getUnderingnum()).equals("") ? "0" : userBean.getUnderingnum());
        RelativeLayout rel = viewById(R.id.frag_userinfo_fanslist_rel);
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member list of the shown user's own organization, using the same
                // fragment container as the list rows.
                secondActivity.addfragment(R.id.act_second_main_with_tag, UserInfoOrganizationFragment.this, UserInfoOrganizationListFragment.newInstance(userBean.getUserid()));
            }
        });
    }

    @Override
    public void initDatas() {
        adapter = new MyOrganizationAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initViewOpers() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header shifts list positions by one
                activity.addfragment(R.id.act_second_main_with_tag, UserInfoOrganizationFragment.this, UserInfoOrganizationListFragment.newInstance(organizationList.get(position - 1).getUserid()));
            }
        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The presenter's reply arrives in onSuccess or onError, and both of them turn the
                // activity's indicator off.
                activity.startReflsh(true);
                presenter.getMyOrganization(userBean.getUserid());
                // The pull header is closed after 100 ms whether or not the reply has arrived;
                // from then on only the activity's indicator shows the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 100);
            }
        });
    }

    @Event({R.id.util_userinfo_dt_img_back, R.id.frag_userinfo_organization_img_receive})
    private void myFragmentClick(View v) {
        switch (v.getId()) {
            case R.id.frag_userinfo_organization_img_receive:
                if (clickable) {
                    // Invitations are always opened for the logged-in user, which is the shown
                    // user whenever clickable is true.
                    activity.addfragment(R.id.act_second_main_with_tag, this, UserInfoOrganizationInvitFragment.newInstance(MyApplication.getInstance().getUserInfo().getUserid()));
                }
                break;
            case R.id.util_userinfo_dt_img_back:

                activity.goBack();
                break;
            default:
                break;

        }

    }

    @Override
    public void onSuccess(List<OrganizationBean> organizationList) {
        // The adapter reads the field on each call, so replacing the reference and notifying is
        // enough. The reply can arrive before initViews and initDatas have set the activity and
        // the adapter.
        this.organizationList = organizationList;
        if (adapter != null) {
            // The indicator is also switched off only inside this check, because activity is set
            // in initViews.
            activity.startReflsh(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserSearchSuccess(List<UserBean> userBeanList) {
        activity.startReflsh(false);
    }

    @Override
    public void onMessageSuccess(List<MessageBean> messageBeanList) {
        activity.startReflsh(false);
        ToastS("退出组织成功");
        // Adapter positions equal list indexes here, so the tapped row's position removes that
        // organization. Example: exiting on row 1 of three removes index 1 and leaves two rows.
        organizationList.remove(currentposition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        activity.startReflsh(false);
        ToastS(error);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufOrganizationPresenter presenter) {
        this.presenter = presenter;

    }

    private class MyOrganizationAdapter extends MyBaseAdapter {

        @Override
        public int getCount() {
            return organizationList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row shows the organization's own user record from getOrganization, not the
            // entry itself.
            final UserBean userb = organizationList.get(position).getOrganization();
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getConvertView(activity, R.layout.fragment_userinfo_fanslist_item);
                viewHolder = new ViewHolder();
                viewHolder.tvExit = getChildView(R.id.frag_userinfo_fanslist_item_tv_right);
                viewHolder.tvExit.setVisibility(View.VISIBLE);
                viewHolder.tvDes = getChildView(R.id.frag_userinfo_fanslist_item_tv_des);
                viewHolder.tvName = getChildView(R.id.frag_userinfo_fanslist_item_tv_name);
                viewHolder.img = getChildView(R.id.frag_userinfo_fanslist_item_usericon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            x.image().bind(viewHolder.img, BaseData.HOST + userb.getHeadimg());
            viewHolder.tvName.setText(userb.getNickname());
            viewHolder.tvDes.setText(userb.getSignature());
            // clickable does not change after initViews, so a recycled row keeps the correct mode.
            // A row of another user's list keeps no listener and shows an empty label.
            if (clickable) {
                viewHolder.tvExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentposition = position;
                        // Leaving uses the logged-in user's id together with the organization
                        // user's id, not the shown user's id.
                        presenter.leaveOrganization(MyApplication.getInstance().getUserInfo().getUserid(), userb.getUserid());
                        activity.startReflsh(true);

                    }
                });
            } else {
                viewHolder.tvExit.setText("");
            }

            return convertView;
        }


        class ViewHolder {
            TextView tvName;
            TextView tvDes;
            TextView tvExit;
            ImageView img;

        }
    }

}
