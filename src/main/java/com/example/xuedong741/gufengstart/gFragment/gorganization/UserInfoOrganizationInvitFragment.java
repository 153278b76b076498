/*
 * Shows the organization invitations sent to a user and lets the user accept or ignore each one.
 * newInstance creates a presenter for the fragment and asks it for the message list at once, so
 * onMessageSuccess may run before the views and the adapter exist. The list is stored in
 * messageBeanList, which the adapter reads directly. Tapping a row records its position and opens
 * a three-button dialog, and the dialog listener turns the choice into sellect and sends the
 * request through the presenter. onSuccess then removes the answered invitation and shows a toast
 * chosen by sellect.
 */
package com.example.xuedong741.gufengstart.gFragment.gorganization;

import android.content.DialogInterface;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.MessageBean;
import com.example.xuedong741.gufengstart.gbean.OrganizationBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoOrganizationPresenter;
import com.example.xuedong741.gufengstart.gview.MyDialog;
import com.example.xuedong741.gufengstart.gview.MyImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo_organization_invit)
public class UserInfoOrganizationInvitFragment extends BaseFragment implements TaskDetailContract.ufOrganizationView {

    private SecondActivity activity;
    private TaskDetailContract.ufOrganizationPresenter presenter;

    @ViewInject(R.id.act_main_show_list_listview)
    private ListView listView;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;

    private MyOrganizationAdapter adapter;
    /**
     * Position of the most recently tapped row, -1 until the first tap; the dialog listener reads
     * it to pick the invitation to act on.
     */
    private int currentpossion = -1;
    // The invitation whose accept or ignore request is pending
    private MessageBean actedMessage;

    // 2 accepts the invitation, 1 ignores it
    private int sellect = -1;
    /**
     * Built once in initDatas and reused for every tap, so the item click listener depends on
     * initDatas having run.
     */
    private MyDialog mdialog;

    public static UserInfoOrganizationInvitFragment newInstance(String userid) {
        UserInfoOrganizationInvitFragment fragment = new UserInfoOrganizationInvitFragment();
        // The request is made before the fragment has views, which is why onMessageSuccess and
        // onError check for null before touching the adapter or the activity.
        new UserInfoOrganizationPresenter(fragment).messageList(userid);
        return fragment;
    }

    @Override
    public void initViews() {
        tvTitle.setText("组织邀请");
        activity = (SecondActivity) getActivity();
        // Shows the refresh indicator while the invitation list loads; onMessageSuccess or
        // initViewOpers turns it off.
        activity.startReflsh(true);
    }

    @Override
    public void initDatas() {
        adapter = new MyOrganizationAdapter();
        listView.setAdapter(adapter);

        // The builder's title, message and positive slots hold accept, ignore and cancel. All
        // three share listener, which tells them apart by the which value.
        mdialog = new MyDialog.Builder(activity).setTitle("接受", listener).setMessage("忽略", listener).setPositiveButton("取消", listener).create();
        // The dialog is not cancelable, so it closes only through one of the three buttons and the
        // listener runs for every close.
        mdialog.setCancelable(false);
    }

    @Override
    public void initViewOpers() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                currentpossion = position;
                mdialog.show();
            }
        });
        // If the list arrived before the adapter existed, onMessageSuccess skipped stopping the
        // indicator, so it is stopped here when data is already present.
        if (messageBeanList.size() > 0) {
            activity.startReflsh(false);
        }
    }

    @Event(R.id.util_userinfo_dt_img_back)
    private void myFragmentClick(View v) {
        switch (v.getId()) {
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
        }
    }

    @Override
    public void onSuccess(List<OrganizationBean> organizationList) {
        //  UI 移除数据
        activity.startReflsh(false);
        // Removes the row whose dialog started the request, even if another row was tapped since.
        messageBeanList.remove(actedMessage);
        adapter.notifyDataSetChanged();

        // sellect is 1 or 2 here because the listener sends a request only when it is positive; 1
        // means the invitation was ignored.
        if (sellect == 1) {
            ToastS("已忽略");
        } else {
            ToastS("加入组织成功");
        }
    }

    @Override
    public void onUserSearchSuccess(List<UserBean> userBeanList) {
        activity.startReflsh(false);
    }

    @Override
    public void onMessageSuccess(List<MessageBean> messageBeanList) {
        // The list is replaced, not merged. This reply can arrive before initViews and initDatas
        // have set the activity and the adapter, so the null check is needed. getCount reads this
        // field, so an adapter created later still sees the data.
        this.messageBeanList = messageBeanList;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            activity.startReflsh(false);
        }
    }

    @Override
    public void onError(String error) {
        // The message list request can fail before initViews has set the activity.
        if (activity != null) {
            activity.startReflsh(false);
        }
        // The toast text is fixed; the error string passed in is not shown.
        ToastS("操作失败");
    }

    @Override
    public void setPresenter(TaskDetailContract.ufOrganizationPresenter presenter) {
        this.presenter = presenter;
    }


    private class MyOrganizationAdapter extends MyBaseAdapter {

        @Override
        public int getCount() {
            return messageBeanList.size();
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

            MessageBean messageBean = messageBeanList.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                // Static text and visibility are set only when a row view is inflated, because
                // recycled views keep them; the per-row values below are set on every call.
                convertView = getConvertView(activity, R.layout.fragment_userinfo_fanslist_item);
                viewHolder = new ViewHolder();
                viewHolder.tvExit = getChildView(R.id.frag_userinfo_fanslist_item_tv_right);
                viewHolder.tvExit.setVisibility(View.VISIBLE);
                viewHolder.tvNum = getChildView(R.id.frag_userinfo_fanslist_item_tv_num);
                viewHolder.tvName = getChildView(R.id.frag_userinfo_fanslist_item_tv_name);
                viewHolder.tvDes = getChildView(R.id.frag_userinfo_fanslist_item_tv_des);
                viewHolder.usericon = getChildView(R.id.frag_userinfo_fanslist_item_usericon);

                viewHolder.tvDes.setText("邀请你加入组织");
                viewHolder.tvNum.setVisibility(View.VISIBLE);
                viewHolder.tvExit.setText("查看组织");

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvNum.setText(messageBean.getUnderingnum());
            viewHolder.tvName.setText(messageBean.getFromusername());
            // The avatar URL is the server host with the sender's head image path appended.
            x.image().bind(viewHolder.usericon, BaseData.HOST + messageBean.getFromheadimg());

            return convertView;
        }

        class ViewHolder {
            TextView tvName, tvDes, tvExit, tvNum;
            MyImageView usericon;
        }
    }

    /**
     * The field initializer runs at construction, so getCount works before any reply has come;
     * onMessageSuccess replaces this reference.
     */
    private List<MessageBean> messageBeanList = new ArrayList<>();

    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case MyDialog.TITLEBUT:
                    sellect = 2;
                    break;
                case MyDialog.MESSAGEBUT:
                    sellect = 1;
                    break;
                default:
                    sellect = -1;
                    break;
            }
            dialog.dismiss();
            if (sellect > 0) {
                // Example: tapping accept on the row at position 3 sets sellect to 2, stores the
                // invitation at index 3 and sends "2" with its message id. onSuccess later removes
                // that same object.
                actedMessage = messageBeanList.get(currentpossion);
                presenter.receiveOrganization("" + sellect, actedMessage.getMessageid());
                activity.startReflsh(true);
            }
        }
    };

}
