/*
 * Lists the members of a user's organization and, when that user is the one logged in, offers a
 * search row that opens the add-member screen. newInstance asks a new presenter for the members of
 * the given id and stores the id as the userid argument. initViews compares that argument with the
 * logged-in user's id to pick the title and set clickable. The member reply replaces memberList,
 * which the adapter reads for its count and rows. The other success callbacks only stop the
 * refresh indicator, and errors appear as a toast with the presenter's text.
 */
package com.example.xuedong741.gufengstart.gFragment.gorganization;

import android.os.Bundle;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.example.xuedong741.gufengstart.gpresenter.UserInfoOrganizationPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo_organization_list)
public class UserInfoOrganizationListFragment extends BaseFragment implements TaskDetailContract.ufOrganizationView{

    private SecondActivity activity;
    private TaskDetailContract.ufOrganizationPresenter presenter;

    @ViewInject(R.id.act_main_show_list_listview)
    private ListView listView;
    @ViewInject(R.id.frag_userinfo_organization_list_linear_search)
    private LinearLayout linearLayout;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;



    private MyOrganizationAdapter adapter;

    /**
     * Starts empty, so the adapter shows no rows until onUserSearchSuccess replaces it.
     */
    private List<UserBean> memberList = new ArrayList<>();

    /**
     * True only when the list belongs to the logged-in user; it guards the search row click.
     */
    private boolean clickable = false;

    public static UserInfoOrganizationListFragment newInstance(String id){
        UserInfoOrganizationListFragment fragment = new UserInfoOrganizationListFragment();
        // The request is made before the fragment has views, which is why onUserSearchSuccess
        // checks for a null adapter.
        new UserInfoOrganizationPresenter(fragment).organizationMember(id);
        Bundle bundle = new Bundle();
        bundle.putString("userid",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        activity=(SecondActivity)getActivity();
        // Example: opening the list with the logged-in user's own id gives the "my members" title
        // and enables search; any other id hides the search row instead.
        if(getArguments().getString("userid").equals(MyApplication.getInstance().getUserInfo().getUserid())){
            tvTitle.setText("我的组织成员");
            clickable = true;
        }else {
            tvTitle.setText("TA的组织成员");
            linearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDatas() {
        adapter = new MyOrganizationAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initViewOpers() {

    }

    @Event({R.id.util_userinfo_dt_img_back,R.id.frag_userinfo_organization_list_linear_search})
    private void myFragmentClick(View v){
        switch (v.getId()){
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
            case R.id.frag_userinfo_organization_list_linear_search:
                // This is checked here even though the row is hidden for other users. The add
                // screen always opens for the logged-in user's id, not for the listed one.
                if(clickable)
                    activity.addfragment(R.id.act_second_main_with_tag,this,UserInfoOrganizationAddFragment.newInstance(MyApplication.getInstance().getUserInfo().getUserid()));
                break;
        }
    }

    @Override
    public void onSuccess(List<OrganizationBean> organizationList) {
        // Only the member reply carries data for this screen, so this callback and
        // onMessageSuccess just stop the indicator.
        activity.startReflsh(false);
    }

    @Override
    public void onUserSearchSuccess(List<UserBean> userBeanList) {
        // Replaces the whole member list. The null check covers a reply that arrives before
        // initViews and initDatas have set the activity and the adapter.
        this.memberList = userBeanList;
        if(adapter!=null){
            activity.startReflsh(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageSuccess(List<MessageBean> messageBeanList) {
        activity.startReflsh(false);
    }

    @Override
    public void onError(String error) {
        // Shows the presenter's error text unchanged and leaves the refresh indicator as it is.
        ToastS(error);
    }


    @Override
    public void setPresenter(TaskDetailContract.ufOrganizationPresenter presenter) {
        this.presenter = presenter;
    }


    private class MyOrganizationAdapter extends MyBaseAdapter {

        /**
         * The count comes from memberList, so every replacement of the list is visible after
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return memberList.size();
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

            UserBean userBean = memberList.get(position);
            ViewHolder viewHolder;
            if(convertView==null){
                convertView = getConvertView(activity,R.layout.fragment_userinfo_fanslist_item);
                viewHolder = new ViewHolder();
                viewHolder.usericon = getChildView(R.id.frag_userinfo_fanslist_item_usericon);
                viewHolder.tvName = getChildView(R.id.frag_userinfo_fanslist_item_tv_name);
                viewHolder.tvDes = getChildView(R.id.frag_userinfo_fanslist_item_tv_des);
                // Signatures are kept to one line, set once when the row view is inflated.
                viewHolder.tvDes.setSingleLine();
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The avatar URL is the server host plus the member's head image path, and the name
            // and signature pass through stringEmpty before display.
            x.image().bind(viewHolder.usericon,BaseData.HOST+userBean.getHeadimg());
            viewHolder.tvName.setText(stringEmpty(userBean.getNickname()));
            viewHolder.tvDes.setText(stringEmpty(userBean.getSignature()));
            return convertView;
        }

        class ViewHolder {
            TextView tvName,tvDes;
            ImageView usericon;
        }
    }
}
