/*
 * Searches a circle for posts, managers, organizations or VIPs, and lets the user add a found user
 * to the chosen role or moderate a found post. The type argument picks the title, the adapter, the
 * search call and the add call. viewClick sends the trimmed query to the presenter, which answers
 * through onSuccess or onError with a request code that decides how the result is read. The
 * loading indicator goes on before each search and off in both callbacks.
 */
package com.example.xuedong741.gufengstart.gFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gAdapter.MyListProductAdapter01;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.InvitationBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.gview.MyDialog;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fu_search_add_fragment)
public class FUSearchFragment extends BaseFragment implements TaskDetailContract.ufIMV{
    @ViewInject(R.id.fu_search_et)
    private EditText etContent;
    private ListView listView;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    private String type;
    /**
     * Set through setPresenter; every search, add, delete and jiajing call goes through it, so it
     * must be set before any click.
     */
    private TaskDetailContract.ufIMP presenter;
    private  PullToRefreshListView pullToRefreshListView;
    private SecondActivity secondActivity;
    private MyListProductAdapter01 adapter01;
    private MyAdapter01 myadapter01;
    /**
     * Holds the last user search result. itemClickListener reads this field at click time, so a
     * tap indexes the latest results.
     */
    private List<UserBean> list=new ArrayList<>();
    /**
     * MyAdapter01 reads this field on every getCount and getView, so replacing the reference and
     * notifying is enough to show new posts.
     */
    private List<InvitationBean> invitationList=new ArrayList<>();
    private String userid;
    private String circleid;
    public static FUSearchFragment newInstance(String type, String circleid, String userid) {
        FUSearchFragment fuSearchFragment=new FUSearchFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        bundle.putString("circleid",circleid);
        bundle.putString("userid",userid);
        fuSearchFragment.setArguments(bundle);
        return fuSearchFragment;
    }

    @Override
    public void initViews() {
        Bundle bundle=getArguments();
        type=bundle.getString("type");
        userid=bundle.getString("userid");
        circleid=bundle.getString("circleid");
        MyLog.e("type"+type);
        pullToRefreshListView=viewById(R.id.view_listview);
        listView=pullToRefreshListView.getRefreshableView();
        secondActivity=(SecondActivity)getActivity();
        // type is the circle tab: "0" posts, "1" managers, "2" organizations, "3" VIPs.
        // viewClick and itemClickListener switch on the same value. Only "0" uses MyAdapter01.
        // Any other value leaves listView without an adapter.
        switch (type){
            case "0":
                tvTitle.setText("搜索帖子");
                myadapter01=new MyAdapter01();
                listView.setAdapter(myadapter01);
                break;
            case "1":
                tvTitle.setText("搜索管理员");
                listView.setOnItemClickListener(itemClickListener);
                adapter01=new MyListProductAdapter01(secondActivity);
                listView.setAdapter(adapter01);
                break;
            case "2":
                tvTitle.setText("搜索组织");
                listView.setOnItemClickListener(itemClickListener);
                adapter01=new MyListProductAdapter01(secondActivity);
                listView.setAdapter(adapter01);
                break;
            case "3":
                tvTitle.setText("搜索贵宾");
                listView.setOnItemClickListener(itemClickListener);
                adapter01=new MyListProductAdapter01(secondActivity);
                listView.setAdapter(adapter01);
                break;
        }
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {

    }
    @Event({R.id.util_userinfo_dt_img_back,R.id.fu_search_img})
    private void viewClick(View v){
        switch (v.getId()){
            case R.id.fu_search_img:
                // Whitespace is trimmed first, so a query of only spaces counts as empty and sends
                // no request.
                String content=etContent.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    ToastS("搜索内容不能为空");
                }else {
                    secondActivity.startReflsh(true);
                    switch (type){
                        case "0":
                            presenter.searchInvitation(content,circleid);
                            break;
                        case "1":
                            // Managers and VIPs share presenter.search and are told apart by the
                            // last argument: "2" for managers here, "1" for VIPs below.
                            presenter.search(circleid,userid,content,"2");
                            break;
                        case "2":
                            presenter.searchOrganization(content, circleid);
                            break;
                        case "3":
                            presenter.search(circleid,userid,content,"1");
                            break;
                    }
                }

                break;
            case R.id.util_userinfo_dt_img_back:
                secondActivity.goBack();
                break;
        }
    }

    @Override
    public void onSuccess(int type, String result) {
        secondActivity.startReflsh(false);
        switch (type){
            case TaskDetailContract.ufIMP.ADD_MANAGER:
                ToastS("添加管理员成功");
                break;
            case TaskDetailContract.ufIMP.ADD_VIP:
                ToastS("添加贵宾成功");
                break;
            case TaskDetailContract.ufIMP.ADD_ORGANIZATION:
                ToastS("添加组织成功");
                break;
            case TaskDetailContract.ufIMP.SEARCH_INVITATION:
                // Replaces invitationList instead of filling it; myadapter01 exists only for type
                // "0", hence the null check.
                invitationList=new Gson().fromJson(result, new TypeToken<ArrayList<InvitationBean>>(){}.getType());
                if(myadapter01!=null){
                    myadapter01.notifyDataSetChanged();
                }
                break;
            case TaskDetailContract.ufIMP.JIAJING:
                // result carries the post's new status: "2" reports it as marked, "1" as unmarked.
                if("2".equals(result)){
                    ToastS("加精成功");
                }else if("1".equals(result)){
                    ToastS("取消成功");
                }
                break;
            default:
                // Any request code not listed above, such as a user search, is parsed as a
                // UserBean array and handed to adapter01, which exists only for types "1" to "3".
                list=new Gson().fromJson(result, new TypeToken<ArrayList<UserBean>>(){}.getType());
                if(adapter01!=null){
                    adapter01.updateData(list);
                }
                break;
        }
    }

    @Override
    public void onError(int type, final String error) {
        secondActivity.startReflsh(false);
        if(type==TaskDetailContract.ufIMP.ADD_MANAGER){
            ToastS("添加管理员失败");
        }else if(type==TaskDetailContract.ufIMP.ADD_VIP){
            ToastS("添加贵宾失败");
        }else if(type==TaskDetailContract.ufIMP.JIAJING){
            //刷新list
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // For the jiajing code, error carries the post id. The toggle listener already
                    // flipped that post's status before sending the request, so a failure flips it
                    // back ("2" to "1" or the reverse) and redraws the rows, in a task posted to
                    // this thread's looper.
                    for(InvitationBean invitation:invitationList){
                        if(invitation.getInvitationid().equals(error)){
                            if(invitation.getStatus().equals("2")){
                                invitation.setStatus("1");
                            }else {
                              invitation.setStatus("2");
                            }
                        }
                    }
                    myadapter01.notifyDataSetChanged();
                }
            });
        }else {
            // Every other failure code, including the searches, shows the generic search-failed
            // toast.
            ToastS("搜索失败");
        }
    }

    @Override
    public void setPresenter(TaskDetailContract.ufIMP presenter) {
        this.presenter=presenter;
    }
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicked positions are one ahead of list indices: tapping position 3 picks
            // list.get(2).
            final UserBean userBean=list.get(position-1);
            String role=null;
            switch (type){
                case "1":
                    role="管理员";
                    break;
                case "2":
                    role="圈子下的组织";
                    break;
                case "3":
                    role="贵宾";
                    break;
            }

            // role stays null for any type other than "1" to "3".
            new MyDialog.Builder(secondActivity).setTitle("是否添加他为"+role,null)
                    .setMessage("添加当前用户："+userBean.getNickname()+"为"+role,null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes before the request. The call chosen follows type,
                            // and it sends the picked user's id together with the circle id and
                            // this fragment's userid.
                            dialog.dismiss();
                            switch (type){
                                case "1":
                                    presenter.addMember(circleid,userBean.getUserid(),userid);
                                    break;
                                case "2":
                                    presenter.organizationAttention(circleid,userBean.getUserid(),userid);
                                    break;
                                case "3":
                                    presenter.addVip(circleid,userBean.getUserid(),userid);
                                    break;
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    };
    /**
     * Post rows for type "0": title, author, read count, time, a delete action and a jiajing
     * toggle, all bound from invitationList.
     */
    private class MyAdapter01 extends MyBaseAdapter{

        @Override
        public int getCount() {
            return invitationList.size();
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
            final InvitationBean invitation=invitationList.get(position);
            ViewHolder holder;
            if(convertView==null){
                holder=new ViewHolder();
                convertView=getConvertView(secondActivity,R.layout.fragment_userinfo_circle_detail_manager_list_item01);
                holder.tv01=getChildView(R.id.uf_dml01_tv_title);
                holder.tv02=getChildView(R.id.uf_dml01_tv_autor);
                holder.tv03=getChildView(R.id.uf_dml01_tv_readnum);
                holder.tv04=getChildView(R.id.uf_dml01_tv_createtime);
                holder.tv05=getChildView(R.id.uf_dml01_tv_del);
                holder.toggleButton=getChildView(R.id.uf_dml01_to_jiajin);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.tv01.setText(stringEmpty(invitation.getTitle()));
            holder.tv02.setText(stringEmpty(invitation.getNickname()));
            holder.tv03.setText(stringEmpty(invitation.getDicnum()));
            // addtime must be a numeric string, or Long.parseLong throws NumberFormatException.
            holder.tv04.setText(getMyDate(Long.parseLong(invitation.getAddtime())));
            holder.tv05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete sends the post id and the fragment's userid; the row stays in
                    // invitationList here.
                    presenter.detInvitation(invitation.getInvitationid(),userid);
                }
            });
            holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A request is sent only when the toggle disagrees with the stored status, and
                    // the status is then flipped at once. For example, with status "2", unchecking
                    // gives isChecked false, so jiajing goes out and the status becomes "1". The
                    // new listener is attached before setChecked below, so the binding call
                    // matches the status and sends nothing, and a recycled toggle never acts on
                    // its previous post.
                    if(("2".equals(invitation.getStatus()))!=isChecked){
                        presenter.jiajing(invitation.getInvitationid(),userid);
                        if("2".equals(invitation.getStatus())){
                            invitation.setStatus("1");
                        }else {
                            invitation.setStatus("2");
                        }
                    }
                }
            });
            // Checked means status "2"; any other status, including null, shows as unchecked.
            if("2".equals(invitation.getStatus())){
                holder.toggleButton.setChecked(true);
            }else {
                holder.toggleButton.setChecked(false);
            }
            return convertView;
        }
        private class ViewHolder{
            TextView tv01;
            TextView tv02;
            TextView tv03;
            TextView tv04;
            TextView tv05;
            ToggleButton toggleButton;
        }
    }
}
