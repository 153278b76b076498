/*
 * Shows a user's fan achievements as a list, with a header for the one currently chosen. Only when
 * the viewed user is the logged-in user can rows be chosen and the header's remove button be used.
 * A choice or removal first updates the header and list, then goes to the presenter through
 * reChoiceMyAchieve. Results come back through onSuccess, onCheckSuccess and onError, and an error
 * about the change restores the user's original choice. initViews must run before initDatas,
 * because currentUser and listView are set there.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.AchieveBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_fansachive)
public class UserInfoFansAchiveFragment extends BaseFragment implements TaskDetailContract.ufAchieveView {

    @ViewInject(R.id.frag_userinfo_fansachive_tv_choice_name)
    private TextView tvName;
    @ViewInject(R.id.frag_userinfo_fansachive_img_choice)
    private ImageView imgName;
    @ViewInject(R.id.frag_userinfo_fansachive_tv_remove)
    private TextView tvRemove;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;

    private PullToRefreshListView mPullRefreshListView;
    private ListView listView;
    /**
     * Created in initDatas, so it stays null until then; the presenter callbacks check for null or
     * run after it exists.
     */
    private MyFansAchiveAdapter adapter;
    private SecondActivity activity;
    /**
     * Starts empty, so the list shows no rows until onSuccess replaces this reference with the
     * presenter's list.
     */
    private List<AchieveBean> achieveBeenList = new ArrayList<>();
    private TaskDetailContract.ufAchievePresenter presenter;
    /**
     * The achievement shown in the header and marked "已选择" in the list. It is null when nothing is
     * chosen.
     */
    private AchieveBean myAchieveBean;
    private UserBean currentUser;
    /**
     * Set true only when the viewed user's id equals the logged-in user's id. It gates the
     * header's remove button and the per-row choose buttons.
     */
    private boolean clickable = false;


    @Override
    public void initViews() {

        mPullRefreshListView = viewById(R.id.view_listview);
        listView = mPullRefreshListView.getRefreshableView();
        activity = (SecondActivity) getActivity();
        activity.startReflsh(true);
        // Works on the clone returned for the activity's user. onError later reloads the original
        // achievement from this copy.
        currentUser = activity.getUserBean().clone();
    }

    @Override
    public void initDatas() {

        // This may be null when no achievement is chosen. initMyAchieve then keeps the header
        // hidden, as the layout defines it.
        myAchieveBean =currentUser.getAchv();

        adapter = new MyFansAchiveAdapter();
        listView.setAdapter(adapter);

        if(currentUser.getUserid().equals(MyApplication.getInstance().getUserInfo().getUserid())){
            clickable = true;
            tvTitle.setText("粉丝成就");
        }else {
            tvTitle.setText(currentUser.getNickname()+"的粉丝成就");
        }
        initMyAchieve();
    }

    private void initMyAchieve(){

        // The header shows only when a chosen achievement with a nickname exists; otherwise all
        // three header views are hidden.
        if(myAchieveBean!=null&&myAchieveBean.getNickname()!=null){
            tvName.setVisibility(View.VISIBLE);
            imgName.setVisibility(View.VISIBLE);
            tvName.setText(myAchieveBean.getNickname());
            setCurrentImage(myAchieveBean.getNum(), imgName);
            if(clickable){
                tvRemove.setVisibility(View.VISIBLE);
                tvRemove.setClickable(true);
                tvRemove.setOnClickListener(onClickListener);
            }
        }else {
            tvName.setVisibility(View.GONE);
            imgName.setVisibility(View.GONE);
            tvRemove.setVisibility(View.GONE);
        }
    }

    /**
     * Maps ranks 1, 2 and 3 to three badge images. Any other value leaves whatever image the view
     * already had.
     */
    private void setCurrentImage(int num,ImageView imgName){
        switch (num) {
            case 1:
                imgName.setImageResource(R.mipmap.fensi_jin);
                break;
            case 2:
                imgName.setImageResource(R.mipmap.fensi_yin);
                break;
            case 3:
                imgName.setImageResource(R.mipmap.fensi_tong);
                break;
        }
    }

    @Override
    public void initViewOpers() {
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
    public void onSuccess(List<AchieveBean> achieveBeanList) {
        achieveBeenList = achieveBeanList;
        activity.startReflsh(false);
        // Guards against results that arrive before initDatas has created the adapter.
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckSuccess() {
        // Only stops the refresh indicator; the choice already applied locally is kept as
        // confirmation.
        activity.startReflsh(false);
    }

    @Override
    public void onError(String error) {
        activity.startReflsh(false);
        ToastS(error);

        // An error whose text contains "修改" is treated as a failed change of choice. The local
        // selection and the header roll back to the one loaded with the user.
        if(error.contains("修改")){
            myAchieveBean = currentUser.getAchv();
            initMyAchieve();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(TaskDetailContract.ufAchievePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Removing the choice clears the header and the local selection at once, then sends "0" to the
     * presenter in place of an achievement's user id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            tvName.setVisibility(View.GONE);
            imgName.setVisibility(View.GONE);
            tvRemove.setVisibility(View.GONE);
            myAchieveBean = null;
            presenter.reChoiceMyAchieve(currentUser.getUserid(),"0");
            // Redraws the rows so the row that showed "已选择" goes back to "选择".
            adapter.notifyDataSetChanged();
        }
    };

    private class MyFansAchiveAdapter extends MyBaseAdapter{


        @Override
        public int getCount() {
            return achieveBeenList.size();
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
            // Declared final so the row's click listener below can capture it.
            final AchieveBean achieveBean = achieveBeenList.get(position);
            ViewHolder viewHolder;
            // Child views are looked up once when a row is inflated, then kept in the ViewHolder
            // tag for reuse.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = getConvertView(activity,R.layout.fragment_userinfo_fansachive_item);

                viewHolder.img = getChildView(R.id.frag_userinfo_fansachive_item_img);
                viewHolder.tvName = getChildView(R.id.frag_userinfo_fansachive_item_tv_name);
                viewHolder.tvRemove = getChildView(R.id.frag_userinfo_fansachive_item_tv_method);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            setCurrentImage(achieveBean.getNum(),viewHolder.img);

            viewHolder.tvName.setText(achieveBean.getNickname());
            // Owner rows get a pink "选择" button; other users' rows show no action text.
            if(clickable)
            {viewHolder.tvRemove.setText("选择");
            viewHolder.tvRemove.setTextColor(getResources().getColor(R.color.colorPink1));
            viewHolder.tvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastS("点击");
                    if(clickable){
                        // Works on a clone of the row's bean so the header keeps its own copy. The
                        // header and list update before the request, and onError rolls them back
                        // if the change fails.
                        myAchieveBean = (AchieveBean) achieveBean.clone();
                        initMyAchieve();
                        adapter.notifyDataSetChanged();
                        presenter.reChoiceMyAchieve(currentUser.getUserid(),myAchieveBean.getUsersid());
                    }
                }
            });}
            else {
                viewHolder.tvRemove.setText("");
            }

            // Compares ids, using -1 when nothing is chosen. For example, with a chosen id of 7,
            // only the row with id 7 turns grey, reads "已选择" and can't be clicked.
            if(achieveBean.getId() == (myAchieveBean==null?-1:myAchieveBean.getId())){
                viewHolder.tvRemove.setText("已选择");
                viewHolder.tvRemove.setTextColor(getResources().getColor(R.color.color66));
                viewHolder.tvRemove.setClickable(false);
            }
            return convertView;
        }

        private class ViewHolder{
            ImageView img;
            TextView tvName;
            TextView tvRemove;
        }
    }
}
