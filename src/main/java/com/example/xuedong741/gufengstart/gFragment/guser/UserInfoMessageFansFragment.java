/*
 * Shows the list of new fans for one user. newInstance stores the user id in the arguments.
 * initViews turns on the host activity's refresh indicator and asks a MessagePresenter for the
 * fans, and initDatas binds the adapter to the list view. The presenter answers with a JSON string
 * in onSuccess, which parses it into MessageBean items, replaces the list the adapter reads and
 * stops the refresh. onError shows the message and also stops the refresh. Each row shows the
 * sender's name and head image.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.os.Bundle;
import android.view.View;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.MessageBean;
import com.example.xuedong741.gufengstart.gpresenter.MessagePresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.MyImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo_message_fans)
public class UserInfoMessageFansFragment extends BaseFragment implements TaskDetailContract.ufMessageV {

    @ViewInject(R.id.frag_userinfo_message_fans_listview)
    private ListView listView;
    private MyAdapter myAdapter;
    private SecondActivity secondActivity;
    /**
     * Starts empty, so getCount returns 0 until the first result is parsed. onSuccess swaps in a
     * new list instead of filling this one. The adapter reads the field on every call, so it picks
     * up the new list.
     */
    private List<MessageBean> messageBeanList = new ArrayList<MessageBean>();

    /**
     * The userid goes into the arguments. initViews starts the new-fans request for it once the
     * views exist; the result comes back through onSuccess or onError.
     */
    public static UserInfoMessageFansFragment newInstance(String userid) {
        UserInfoMessageFansFragment fragment = new UserInfoMessageFansFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;

    @Override
    public void initViews() {
        // The cast requires the host to be a SecondActivity. The reference is kept for the refresh
        // indicator, going back and inflating rows.
        secondActivity = (SecondActivity) getActivity();
        secondActivity.startReflsh(true);
        // This fragment is passed to the presenter as its view. The user id comes from the
        // arguments set in newInstance.
        new MessagePresenter(this).getNewFans(getArguments().getString("userid"));
        tvTitle.setText("新的粉丝");

    }

    @Override
    public void initDatas() {
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
    }

    @Override
    public void initViewOpers() {

    }

    /**
     * Only the back image is bound, so the switch has a single case.
     */
    @Event(R.id.util_userinfo_dt_img_back)
    private void MyClick(View view) {
        switch (view.getId()) {
            case R.id.util_userinfo_dt_img_back: {
                secondActivity.goBack();
            }
            break;
        }
    }

    @Override
    public void onSuccess(int type, String result) {
        secondActivity.startReflsh(false);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MessageBean objects for the list.
        messageBeanList = gson.fromJson(result, new TypeToken<ArrayList<MessageBean>>() {
        }.getType());
        // The adapter is made in initDatas, right after initViews starts the request, so it is
        // there by now.
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        ToastS(error);
        secondActivity.startReflsh(false);
    }

    @Override
    public void setPresenter(TaskDetailContract.ufMessageP presenter) {

    }

    /**
     * Rows are read straight from messageBeanList by position. getItem returns null and getItemId
     * returns 0, so anything using those values gets no row data.
     */
    private class MyAdapter extends MyBaseAdapter {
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
            ViewHolder viewHolder;
            MessageBean messageBean = messageBeanList.get(position);
            // A row view and its holder are built only when no recycled view is offered. The
            // holder is stored in the tag so later binds skip the lookups.
            if (convertView == null) {
                convertView = getConvertView(secondActivity, R.layout.fragment_userinfo_fanslist_item);
                viewHolder = new ViewHolder();
                viewHolder.tvDes = getChildView(R.id.frag_userinfo_fanslist_item_tv_des);
                viewHolder.tvName = getChildView(R.id.frag_userinfo_fanslist_item_tv_name);
                viewHolder.usericon = getChildView(R.id.frag_userinfo_fanslist_item_usericon);
                // The description view is hidden once when the row is created. A recycled row
                // keeps it hidden, so bind never touches it.
                viewHolder.tvDes.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(stringEmpty(messageBean.getFromusername()));
            // The head image URL is BaseData.HOST followed by the bean's path, loaded through the
            // xUtils image loader.
            x.image().bind(viewHolder.usericon, BaseData.HOST + messageBean.getFromheadimg());
            return convertView;
        }

        class ViewHolder {
            MyImageView usericon;
            TextView tvDes, tvName;

        }
    }
}
