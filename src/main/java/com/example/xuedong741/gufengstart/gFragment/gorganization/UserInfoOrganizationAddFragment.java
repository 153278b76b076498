/*
 * Lets the viewer search users by nickname, pick one with a radio image and send that user an
 * organization invitation. newInstance stores the viewer's id in the arguments and builds a
 * UserInfoOrganizationPresenter around the fragment; the presenter field itself is filled only
 * through setPresenter. Clicks on the search and add buttons go to the presenter, and its replies
 * return through onUserSearchSuccess and onError. Both replies stop the activity's refresh
 * indicator and re-enable the search button. The adapter reads userList and currentposition on
 * every call, so a reply only has to replace the list and notify.
 */
package com.example.xuedong741.gufengstart.gFragment.gorganization;

import android.os.Bundle;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo_organization_add)
public class UserInfoOrganizationAddFragment extends BaseFragment implements TaskDetailContract.ufOrganizationView {

    private SecondActivity activity;
    /**
     * Replaced wholesale by each search result rather than filled in place, so the adapter must
     * read the field afresh on every call.
     */
    private List<UserBean> userList = new ArrayList<>();
    private String userid;
    private MyOrganizationAdapter adapter;
    /**
     * Index into userList of the selected row, or -1 when none is selected. It is not reset when a
     * new search replaces userList, so the add button checks it against the current size.
     */
    private int currentposition = -1;
    @ViewInject(R.id.fu_organization_search_img)
    private ImageView imgSearch;
    @ViewInject(R.id.act_main_show_list_listview)
    private ListView listView;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.fu_organization_search_et)
    private EditText editText;

    private TaskDetailContract.ufOrganizationPresenter presenter;


    public static UserInfoOrganizationAddFragment newInstance(String userid) {
        UserInfoOrganizationAddFragment fragment = new UserInfoOrganizationAddFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        fragment.setArguments(bundle);
        // The presenter object is not kept here; this fragment reaches it only through the
        // reference passed to setPresenter.
        new UserInfoOrganizationPresenter(fragment);

        return fragment;
    }

    @Override
    public void initViews() {
        userid = getArguments().getString("userid");
        activity = (SecondActivity) getActivity();
    }

    @Override
    public void initDatas() {

        adapter = new MyOrganizationAdapter();

        // Adds a blank footer 100 pixels tall below the last row. It is added before setAdapter,
        // which older Android versions require for list footers.
        View view = new View(activity);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        listView.addFooterView(view);

        listView.setAdapter(adapter);
    }

    @Override
    public void initViewOpers() {

    }

    @Event({R.id.fu_organization_search_img, R.id.frag_userinfo_organization_add_tv_back, R.id.frag_userinfo_organization_add_tv_add})
    private void myFragmentClick(final View v) {
        switch (v.getId()) {
            case R.id.fu_organization_search_img:
                String nickname = editText.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastS("请输入搜索昵称");
                } else {
                    // The search image stays unclickable until onUserSearchSuccess or onError
                    // re-enables it, which blocks a second request while one is pending.
                    presenter.searchUserInfo(nickname, userid);
                    activity.startReflsh(true);
                    imgSearch.setClickable(false);
                }
                break;
            case R.id.frag_userinfo_organization_add_tv_back:
                activity.goBack();
                break;
            case R.id.frag_userinfo_organization_add_tv_add:
                // nothing selected (or selection no longer in the list)
                if (currentposition < 0 || currentposition >= userList.size()) {
                    break;
                }
                // Disables search while the invitation is pending; the reply comes back as
                // onUserSearchSuccess(null), or as onError, and either one re-enables it.
                imgSearch.setClickable(false);
                presenter.sendOrganization(userList.get(currentposition).getUserid(), userid);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(List<OrganizationBean> organizationList) {
        // Organization lists are not used on this screen, so this reply only stops the indicator.
        activity.startReflsh(false);
    }

    @Override
    public void onUserSearchSuccess(List<UserBean> userBeanList) {
        activity.startReflsh(false);
        imgSearch.setClickable(true);
        // null is the reply to a sent invitation; a list is a search result.
        if (userBeanList == null) {
            ToastS("已发送邀请");
        } else {
            // currentposition keeps its old index here, so after a new search the same row number
            // shows as selected in the new results.
            userList = userBeanList;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMessageSuccess(List<MessageBean> messageBeanList) {

    }

    @Override
    public void onError(String error) {
        activity.startReflsh(false);
        imgSearch.setClickable(true);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufOrganizationPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * getItem and getItemId return placeholders, so rows are reached only by index into
     * userList.
     */
    private class MyOrganizationAdapter extends MyBaseAdapter {

        @Override
        public int getCount() {
            return userList.size();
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
            // Positions here run from 0 to getCount() - 1 over userList; the footer is handled by
            // the ListView and is not requested from this adapter.
            UserBean userBean = userList.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getConvertView(activity, R.layout.fragment_userinfo_fanslist_item);
                viewHolder = new ViewHolder();
                viewHolder.imgRadio = getChildView(R.id.frag_userinfo_fanslist_item_img_radio);
                viewHolder.usericon = getChildView(R.id.frag_userinfo_fanslist_item_usericon);
                viewHolder.imgRadio.setVisibility(View.VISIBLE);
                viewHolder.tvDes = getChildView(R.id.frag_userinfo_fanslist_item_tv_des);
                viewHolder.tvName = getChildView(R.id.frag_userinfo_fanslist_item_tv_name);
                viewHolder.tvDes.setSingleLine();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The image URL is BaseData.HOST with the user's headimg path appended.
            x.image().bind(viewHolder.usericon, BaseData.HOST + userBean.getHeadimg());

            viewHolder.tvDes.setText(stringEmpty(userBean.getSignature()));
            viewHolder.tvName.setText(stringEmpty(userBean.getNickname()));
            // Every bind first sets the unselected image, because convertView is recycled and
            // would otherwise keep the selected image from another row.
            viewHolder.imgRadio.setImageResource(R.mipmap.select_reveal01);
            if (currentposition == position) {
                viewHolder.imgRadio.setImageResource(R.mipmap.select_reveal02);
            }
            // A new listener is set on each bind so that it captures this row's position. Example:
            // tapping row 2 sets currentposition to 2, and the redraw shows select_reveal02 on row
            // 2 and select_reveal01 on every other row.
            viewHolder.imgRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentposition = position;
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvName;
            TextView tvDes;
            ImageView imgRadio;
            ImageView usericon;
        }
    }

}
