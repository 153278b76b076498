/*
 * Lists the rewards a user has received. initViews asks a MessagePresenter for the user's reward
 * messages, and onSuccess parses the JSON array into MessageBean objects and refreshes an adapter
 * that reads the list field directly. Each row shows the sender's avatar and name and an amount
 * cut out of the message text. The back button is bound through an xUtils @Event method and leaves
 * through SecondActivity.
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
public class UserInfoMessageDaShangFragment extends BaseFragment implements TaskDetailContract.ufMessageV {
    private SecondActivity secondActivity;

    @ViewInject(R.id.frag_userinfo_message_fans_listview)
    private ListView listView;


    /**
     * Starts empty, so getCount is 0 before the first result; onSuccess replaces it with a new
     * list.
     */
    private List<MessageBean> messageBeanList = new ArrayList<>();
    private MyAdapter myAdapter;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;

    /**
     * The user id goes into the arguments. initViews hands it to the presenter, which starts
     * loading once the views exist.
     */
    public static UserInfoMessageDaShangFragment newInstance(String userid) {

        UserInfoMessageDaShangFragment fragment = new UserInfoMessageDaShangFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        secondActivity = (SecondActivity) getActivity();
        tvTitle.setText("打赏");
        // Hides the frag_userinfo_message_fans_lin section for this screen.
        viewById(R.id.frag_userinfo_message_fans_lin).setVisibility(View.GONE);
        // The presenter is not kept in a field; its results come back to this fragment through
        // onSuccess and onError.
        new MessagePresenter(this).getDaShang(getArguments().getString("userid"));
    }

    @Override
    public void initDatas() {
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
    }

    @Override
    public void initViewOpers() {

    }

    @Event(value = {R.id.util_userinfo_dt_img_back})
    private void MyClick(View view) {
        switch (view.getId()) {
            case R.id.util_userinfo_dt_img_back: //返回
                secondActivity.goBack();
                break;

        }
    }

    @Override
    public void onSuccess(int type, String result) {
        secondActivity.startReflsh(false);
        Gson g = new Gson();
        // Replaces the list reference instead of filling it. The adapter reads the field on every
        // call, so notify shows the new list.
        messageBeanList = g.fromJson(result, new TypeToken<ArrayList<MessageBean>>() {
        }.getType());
        // The request starts in initViews, so initDatas has created the adapter by now.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String error) {
        secondActivity.startReflsh(false);
        ToastS(error);
    }

    /**
     * Left empty, because the presenter created in initViews is never stored.
     */
    @Override
    public void setPresenter(TaskDetailContract.ufMessageP presenter) {

    }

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
            // The bean is read by position on every call; a holder is built only for a newly
            // inflated row, and recycled rows get theirs back from the tag.
            MessageBean messageBean = messageBeanList.get(position);
            ViewHolder vh;
            if (convertView == null) {
                convertView = getConvertView(secondActivity, R.layout.fragment_userinfo_fanslist_item);
                vh = new ViewHolder();
                vh.tvDes = getChildView(R.id.frag_userinfo_fanslist_item_tv_des);
                vh.tvName = getChildView(R.id.frag_userinfo_fanslist_item_tv_name);
                vh.tvDes2 = getChildView(R.id.frag_userinfo_fanslist_item_tv_des2);
                vh.usericon = getChildView(R.id.frag_userinfo_fanslist_item_usericon);
                // tvDes2 holds the amount and is made visible once per inflated row; tvDes is
                // limited to one line but not filled here.
                vh.tvDes2.setVisibility(View.VISIBLE);
                vh.tvDes.setSingleLine();
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            x.image().bind(vh.usericon, BaseData.HOST + messageBean.getFromheadimg());
            vh.tvName.setText(messageBean.getFromusername());
            String content = messageBean.getContent();
            // The amount is the text after "打赏了" with every "文" removed: for "X打赏了100文" the split
            // gives "100文" and the row shows "100". Null content or content without the marker
            // shows "0".
            if (content != null && content.contains("打赏了")) {
                vh.tvDes2.setText(messageBean.getContent().split("打赏了")[1].replace("文", ""));
            } else {
                vh.tvDes2.setText("0");
            }
            return convertView;
        }

        class ViewHolder {
            MyImageView usericon;
            TextView tvName, tvDes, tvDes2;
        }
    }
}
