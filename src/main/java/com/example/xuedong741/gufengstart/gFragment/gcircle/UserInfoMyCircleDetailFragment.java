/*
 * Shows one circle's detail page: a header filled from the circle record, and a single ListView
 * that a RadioGroup switches between posts, managers, organizations and VIP members. All network
 * work goes through the presenter that setPresenter stores, and each answer comes back through
 * onSuccess or onError tagged with a type constant. The field currentitem (0 posts, 1 managers, 2
 * organizations, 3 VIPs) is shared by the tab listener, both adapters, the callbacks and
 * onHiddenChanged to decide which data to request and draw. The refresh indicator on
 * SecondActivity is switched on before requests and off in every callback.
 */
package com.example.xuedong741.gufengstart.gFragment.gcircle;

import android.content.DialogInterface;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.FUSearchFragment;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.CircleBean;
import com.example.xuedong741.gufengstart.gbean.InvitationBean;
import com.example.xuedong741.gufengstart.gbean.ManagerList;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.CircleManagerPresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoCirclePresenter;
import com.example.xuedong741.gufengstart.gview.MyDialog;
import com.example.xuedong741.gufengstart.gview.MyImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//【视图层】圈子或tag的内容介绍页面
@ContentView(R.layout.fragment_userinfo_circledetail)
public class UserInfoMyCircleDetailFragment extends BaseFragment implements TaskDetailContract.ufIMV {

    /**
     * Set by the cast in initViews and used for the current user, the refresh indicator and
     * fragment navigation.
     */
    private SecondActivity secondActivity;
    @ViewInject(R.id.fu_circledetail_rg)
    private RadioGroup rg;
    @ViewInject(R.id.act_main_show_list_listview)
    private ListView listview;
    private MyAdapter01 myadapter01;
    private MyAdapter02 myadapter02;
    /**
     * Starts at 0, matching the posts tab that initViews checks. It is also passed as text to the
     * search page.
     */
    private int currentitem;

    //填充圈子信息的控件
    @ViewInject(R.id.fu_circledetail_circle_img)
    private ImageView circleImg;
    @ViewInject(R.id.fu_circledetail_circle_tv_name)
    private TextView circleTitle;
    @ViewInject(R.id.fu_circledetail_circle_tv_guanzhu)
    private TextView tvGuanzhuNum;
    @ViewInject(R.id.fu_circledetail_circle_tv_invitation)
    private TextView tvInvitationNum;
    @ViewInject(R.id.fu_circledetail_circle_tv_location)
    private TextView tvAddress;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.fu_circledetail_rb01)
    private RadioButton rb01;
    @ViewInject(R.id.fu_circledetail_rb04)
    private RadioButton rb04;


    //presenter
    private TaskDetailContract.ufIMP presenter;
    //所在圈子或tag的信息
    private CircleBean circleBean;
    //用户的信息
    private UserBean userBean;
    //帖子信息
    private List<InvitationBean> invitationList = new ArrayList<>();
    //管理员和vip成员列表
    private ManagerList manager;
    //组织集合
    private List<UserBean>organizations = new ArrayList<>();
    /**
     * Stores the ids and the owner flag as fragment arguments, so initViews and initDatas can read
     * them back later.
     */
    public static UserInfoMyCircleDetailFragment newInstance(String circleid,String userid,boolean status){
        UserInfoMyCircleDetailFragment fragment = new UserInfoMyCircleDetailFragment();
        Bundle bundle = new Bundle();
        // userid is only used for the two first requests. Later requests take the id from
        // SecondActivity's user.
        bundle.putString("circleid",circleid);
        bundle.putString("userid",userid);
        //用来判断是不是自己的圈子，不是就隐藏vip成员列表
        bundle.putBoolean("isOwner",status);
        fragment.setArguments(bundle);
        // The presenter object is not kept here. The field presenter is only ever assigned through
        // setPresenter, and initViews calls it without a null check.
        new CircleManagerPresenter(fragment);
        return fragment;
    }

    @Override
    public void initViews() {
        // Throws ClassCastException if the host activity is not a SecondActivity.
        secondActivity = (SecondActivity) getActivity();
        tvTitle.setText("圈子详情");
        userBean = secondActivity.getUserBean();
        // Turned on before the two requests below. The first onSuccess or onError turns it off
        // again.
        secondActivity.startReflsh(true);
        rb01.setChecked(true);
        // Created empty so MyAdapter02.getCount can call getManagelist or getViplist before any
        // GET_MEMBER result has replaced it.
        manager = new ManagerList();
        // Both adapters are kept for the fragment's life and read the fields at draw time, so
        // replacing a list field and calling notifyDataSetChanged is enough to redraw.
        myadapter01 = new MyAdapter01();
        myadapter02 = new MyAdapter02();
        // Both requests start once the views exist, so their results always find them. circleBean
        // stays null until the type 0 result arrives. The tab switch, search, post dialog and
        // onHiddenChanged all read circleBean, so they depend on that result having come in.
        presenter.getCircleDetail(getArguments().getString("circleid"),getArguments().getString("userid"));
        //去获取 圈子对应的 帖子信息
        presenter.getAllInvitation(getArguments().getString("circleid"),getArguments().getString("userid"));
    }

    @Override
    public void initDatas() {
        //判断这个圈子是不是自己的圈子
        if(!getArguments().getBoolean("isOwner")){
            rb04.setVisibility(View.GONE);
        }
    }


    @Override
    public void initViewOpers() {
        //切换显示的列表
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets currentitem, attaches the matching adapter and asks for fresh
                // data. Until the answer arrives the list redraws from whatever that field already
                // holds.
                switch (checkedId){
                    case R.id.fu_circledetail_rb01://初始界面显示帖子信息
                        currentitem=0;
                        listview.setAdapter(myadapter01);
                        myadapter01.notifyDataSetChanged();
                        presenter.getAllInvitation(circleBean.getCircleid(),userBean.getUserid());
                        break;
                    case R.id.fu_circledetail_rb02://点击显示管理员列表
                        // Managers and VIPs arrive together in one ManagerList, so tabs 1 and 3
                        // make the same request and MyAdapter02 picks the list by currentitem.
                        presenter.getManager(circleBean.getCircleid());
                        currentitem=1;
                        listview.setAdapter(myadapter02);
                        myadapter02.notifyDataSetChanged();

                        break;
                    case R.id.fu_circledetail_rb03://点击显示组织列表
                        currentitem=2;
                        // MyAdapter02 serves tabs 1 to 3. Switching currentitem first makes its
                        // getCount and getView read the organization list.
                        listview.setAdapter(myadapter02);
                        myadapter02.notifyDataSetChanged();
                        presenter.getOrganization(circleBean.getCircleid(),userBean.getUserid());
                        break;
                    case R.id.fu_circledetail_rb04://点击显示vip成员列表
                        currentitem=3;
                        listview.setAdapter(myadapter02);
                        myadapter02.notifyDataSetChanged();
                        presenter.getManager(circleBean.getCircleid());
                        break;
                }
                //每一次点击结束后都要刷新。。。
                secondActivity.startReflsh(true);
            }
        });
    }


    //搜索、发帖和返回按钮，都在这个进行事件处理
    @Event({R.id.frag_userinfo_circle_detail_img_search,R.id.frag_userinfo_circle_detail_img_edit,R.id.util_userinfo_dt_img_back})
    private void myClick(View view){
        // Registered through the xUtils @Event annotation on the three view ids. The view id
        // selects back, search or the post dialog.
        switch (view.getId()){
            case R.id.util_userinfo_dt_img_back:
                secondActivity.goBack();
                break;
            case R.id.frag_userinfo_circle_detail_img_search:
                // The search page receives the current tab as a string so it searches the same
                // kind of list.
                FUSearchFragment fuSearchFragment = FUSearchFragment.newInstance(currentitem+"", circleBean.getCircleid(),userBean.getUserid());
                // The new search fragment gets its own presenter before it is added, in the same
                // way newInstance does for this fragment.
                new CircleManagerPresenter(fuSearchFragment);
                secondActivity.addfragment(R.id.act_second_main_with_tag,this,fuSearchFragment);
                break;
            case R.id.frag_userinfo_circle_detail_img_edit:
                //弹出一个对话框，选择 发布普通贴或投票贴
                new MyDialog.Builder(secondActivity).setTitle("在圈子里发布普通贴",myCreate).setMessage("在圈子里发布投票贴",myCreate).setPositiveButton("取消",myCreate).create().show();
                break;

        }
    }
    //对话框里的选择事件
    private DialogInterface.OnClickListener myCreate = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Stays null only on the default path, which returns before the presenter and
            // navigation lines can use it.
            UserInfoInvitationRelease userInfoInvitationRelease = null;
            switch (which){
                case MyDialog.TITLEBUT:
                    //普通发布
                    userInfoInvitationRelease = UserInfoInvitationRelease.newInstance(userBean.getUserid(),circleBean.getCircleid(),UserInfoInvitationRelease.TYPE_NORMAL);
                    break;
                case MyDialog.MESSAGEBUT:
                    //投票发布
                    userInfoInvitationRelease = UserInfoInvitationRelease.newInstance(userBean.getUserid(),circleBean.getCircleid(),UserInfoInvitationRelease.TYPE_TICKET);
                    break;
                default:
                    //取消：只关闭对话框
                    return;
            }
            //无论什么情况都需要添加presenter，将presenter作为参数传递去通知
            new UserInfoCirclePresenter(userInfoInvitationRelease);
            secondActivity.addfragment(R.id.act_second_main_with_tag,UserInfoMyCircleDetailFragment.this,userInfoInvitationRelease);
        }
    };

    //复写隐藏状态 每次隐藏状态发生改变都要刷新数据
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the list of the tab that was showing, so changes made on a page opened on top
        // (search or post release) appear when this page is shown again.
        if (!hidden){
            secondActivity.startReflsh(true);
            switch (currentitem){
                case 0:
                    presenter.getAllInvitation(circleBean.getCircleid(),userBean.getUserid());
                    break;
                case 1:
                    presenter.getManager(circleBean.getCircleid());
                    break;
                case 2:
                    presenter.getOrganization(circleBean.getCircleid(),userBean.getUserid());
                    break;
                case 3:
                    presenter.getManager(circleBean.getCircleid());
                    break;
            }
        }
    }
    //处理数据
    @Override
    public void onSuccess(int type, String result) {
        // Hides the indicator for every result. Cases that send a follow-up request switch it back
        // on.
        secondActivity.startReflsh(false);
        switch (type){
            case TaskDetailContract.ufIMP.CIRCLE_DETAIL://初始化圈子信息
                // The first point where circleBean is set. The header is then filled from it.
                circleBean = new Gson().fromJson(result,CircleBean.class);
                initTOPTag();
                break;
            case TaskDetailContract.ufIMP.GET_INVITATIONS://初始化帖子信息
                // Replaces the whole list rather than merging. MyAdapter01 reads the field on each
                // call, so it sees the new list.
                invitationList = new Gson().fromJson(result, new TypeToken<ArrayList<InvitationBean>>() {
                }.getType());
                //只有当前显示帖子列表时才刷新
                if (currentitem==0){
                    listview.setAdapter(myadapter01);
                    myadapter01.notifyDataSetChanged();
                }
                break;
            case TaskDetailContract.ufIMP.JIAJING://加精或取消加精
                // The result text tells which way the toggle went: "2" reports featured and "1"
                // reports unfeatured. Any other value shows no toast.
                if ("2".equals(result)){
                    ToastS("加精成功");
                }else if ("1".equals(result)){
                    ToastS("取消成功");
                }
                break;
            case TaskDetailContract.ufIMP.GET_MEMBER://返回管理员list
                // Stored even while tab 1 or 3 is not showing. The adapter is only re-bound when
                // one of those tabs is current.
                manager = new Gson().fromJson(result,ManagerList.class);
                if (currentitem==1||currentitem==3){
                    listview.setAdapter(myadapter02);
                    myadapter02.notifyDataSetChanged();
                }
                break;
            case TaskDetailContract.ufIMP.DEL_MANAGER://删除管理员成功
                ToastS("删除管理员成功");
                // After a removal, the manager and VIP lists are requested again so the row
                // disappears, and the indicator shows until that reply.
                presenter.getManager(circleBean.getCircleid());//再次请求列表展示
                secondActivity.startReflsh(true);
                break;
            case TaskDetailContract.ufIMP.DEL_VIP://删除vip成功
                ToastS("删除vip成功");
                presenter.getManager(circleBean.getCircleid());//再次请求列表展示
                secondActivity.startReflsh(true);
                break;
            case TaskDetailContract.ufIMP.DEL_ORGANIZATION://删除组织成功
                ToastS("删除组织成功");
                // Reloads the organization list. Its reply is only parsed if tab 2 is still
                // current.
                presenter.getOrganization(circleBean.getCircleid(),userBean.getUserid());
                secondActivity.startReflsh(true);
                break;
            case TaskDetailContract.ufIMP.GET_ORGANIZATION:
                if (currentitem==2){
                    // When another tab is showing, the organization result is thrown away and the
                    // old list is kept.
                    organizations = new Gson().fromJson(result,new TypeToken<ArrayList<UserBean>>(){}.getType());
                    listview.setAdapter(myadapter02);
                    myadapter02.notifyDataSetChanged();
                }
                break;
            case TaskDetailContract.ufIMP.DEL_INVITATION://删除帖子成功
                ToastS("删除帖子成功");
                // Reloading posts after a delete. The reply replaces invitationList and redraws
                // only if the posts tab is showing.
                presenter.getAllInvitation(circleBean.getCircleid(),userBean.getUserid());
                secondActivity.startReflsh(true);
                break;
            case TaskDetailContract.ufIMP.ADD_MANAGER://添加管理员成功
                ToastS("添加管理员成功");
                // Same reload as after a removal, so a newly added manager or VIP appears in the
                // list.
                presenter.getManager(circleBean.getCircleid());
                secondActivity.startReflsh(true);
                break;
            case TaskDetailContract.ufIMP.ADD_VIP://添加vip用户成功
                ToastS("添加VIP成员成功");
                presenter.getManager(circleBean.getCircleid());
                secondActivity.startReflsh(true);
                break;


        }
    }
    //将圈子信息填入上面栏
    private void initTOPTag() {
        // The image address is the configured host followed by the circle's thumb path, loaded by
        // xUtils into circleImg.
        x.image().bind(circleImg,BaseData.HOST+circleBean.getThumb());
        circleTitle.setText(stringEmpty(circleBean.getName()));
        tvGuanzhuNum.setText(circleBean.getInvitationnum());
        tvInvitationNum.setText(circleBean.getInvitationnum());
        tvAddress.setText(stringEmpty(circleBean.getAddress()));
    }

    @Override
    public void onError(int type,final String error) {
        // For JIAJING the error text is compared with invitation ids below, so this toast shows
        // that text too.
        secondActivity.startReflsh(false);
        ToastS(error);
        switch (type){
            case TaskDetailContract.ufIMP.JIAJING:
                // Runs the rollback as a posted task on this thread's looper instead of inline.
                Handler handler = new Handler();//加精失败时把对应帖子的状态改回去
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (InvitationBean invitationBean:invitationList){
                            // For example, a row toggled from "1" to "2" whose request fails is
                            // set back to "1" here. Then, if the posts tab is showing, redrawing
                            // sets its ToggleButton back to unchecked.
                            if (invitationBean.getInvitationid().equals(error)){
                                if (invitationBean.getStatus().equals("2")){
                                    invitationBean.setStatus("1");
                                }else {
                                    invitationBean.setStatus("2");
                                }
                            }
                        }
                        if (currentitem==0){
                            myadapter01.notifyDataSetChanged();
                        }
                    }
                });

                break;
        }
    }

    @Override
    public void setPresenter(TaskDetailContract.ufIMP presenter) {
        // Saved here and used by every request in this fragment and its adapters.
        this.presenter = presenter;
    }
    //这个adapter用来处理帖子的列表
    private class MyAdapter01 extends MyBaseAdapter {//list的第一项
        @Override
        public int getCount() {
            // Reads the current field, which GET_INVITATIONS may have replaced with a new list.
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
            // Final so the click and toggle listeners below act on this row's post even after the
            // row view is reused for another position.
            final InvitationBean invitation = invitationList.get(position);
            ViewHolder viewHolder;
            if(convertView==null){
                viewHolder = new ViewHolder();
                // The row layout is inflated only when there is no recycled view. Its child views
                // are then kept in a ViewHolder set as the view's tag.
                convertView = getConvertView(secondActivity,R.layout.fragment_userinfo_circle_detail_manager_list_item01);
                viewHolder.tv01 = getChildView(R.id.uf_dml01_tv_title);
                viewHolder.tv02 = getChildView(R.id.uf_dml01_tv_autor);
                viewHolder.tv03 = getChildView(R.id.uf_dml01_tv_readnum);
                viewHolder.tv04 = getChildView(R.id.uf_dml01_tv_createtime);
                viewHolder.tv05 = getChildView(R.id.uf_dml01_tv_del);
                viewHolder.toggleButton = getChildView(R.id.uf_dml01_to_jiajin);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv01.setText(stringEmpty(invitation.getTitle()));//标题
            viewHolder.tv02.setText(stringEmpty(invitation.getNickname()));//作者
            viewHolder.tv03.setText(stringEmpty(invitation.getDicnum()));//赏
            // addtime must be a number string, or Long.parseLong throws NumberFormatException
            // while the row is drawn.
            viewHolder.tv04.setText(getMyDate(Long.parseLong(invitation.getAddtime())));//时间
            //删除帖子
            viewHolder.tv05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Success comes back as DEL_INVITATION, which reloads the post list.
                    presenter.detInvitation(invitation.getInvitationid(),userBean.getUserid());
                }
            });
            //为新控件添加事件
            viewHolder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Example: status "1" and the user checks the toggle. ("2".equals is false)
                    // differs from true, so jiajing is sent and status turns to "2" before any
                    // reply. When setChecked(true) later runs on redraw, both sides are true and
                    // nothing is sent.
                    if (("2".equals(invitation.getStatus()))!=isChecked){
                        //下面的setChecked也会触发这里，所以只有状态和选中不一致时才请求加精或取消加精
                        presenter.jiajing(invitation.getInvitationid(),userBean.getUserid());
                        if ("2".equals(invitation.getStatus())){
                            invitation.setStatus("1");
                        }else {
                            invitation.setStatus("2");
                        }
                    }
                }
            });
            // Runs after the listener is attached, so this setChecked reaches the listener. Status
            // and checked state then agree, so no request is sent.
            if ("2".equals(invitation.getStatus())){
                viewHolder.toggleButton.setChecked(true);
            }else {
                viewHolder.toggleButton.setChecked(false);
            }
            return convertView;
        }

        private class ViewHolder{
            TextView tv01,tv02,tv03,tv04,tv05;
            ToggleButton toggleButton;
        }
    }
    //管理员和vip成员和组织
    private class MyAdapter02 extends MyBaseAdapter{//管理员和vip成员第二个list

        @Override
        public int getCount() {
        // Stays 0 on the posts tab and when the chosen manager or VIP list is null.
        int num = 0;
            if (currentitem==1){//管理员
                if (manager.getManagelist()!=null){
                    num = manager.getManagelist().size();
                }
            }else if (currentitem==2){//组织
               num = organizations.size();
            }
            else if (currentitem==3){//vip成员
                if (manager.getViplist()!=null){
                    num = manager.getViplist().size();
                }
            }

            return num;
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
            // currentitem 0 leaves user null. This adapter is only attached on tabs 1 to 3.
            UserBean user = null;
            if (currentitem==1){
                user = manager.getManagelist().get(position);
            }else if (currentitem==3){
                user = manager.getViplist().get(position);
            }
            else if (currentitem==2){
                user = organizations.get(position);
            }
            ViewHolder viewHolder;
            if (convertView==null){
                viewHolder = new ViewHolder();
                convertView = getConvertView(secondActivity,R.layout.fragment_userinfo_circle_detail_manager_list_item02);
                viewHolder.tv01 = getChildView(R.id.uf_dml02_tv_username);
                viewHolder.tv02 = getChildView(R.id.uf_dml02_tv_del);
                viewHolder.usericon = getChildView(R.id.uf_dml02_img_usericon);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv01.setText(stringEmpty(user.getNickname()));
            // Avatar address is the host followed by the user's headimg path, loaded by xUtils.
            x.image().bind(viewHolder.usericon,BaseData.HOST+user.getHeadimg());
            // Copied into a final local so the delete listener can capture this row's user.
            final UserBean finalUser = user;
            viewHolder.tv02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentitem is read when the delete is clicked, not when the row was drawn.
                    // Tab 2 removes the organization; tab 1 sends "2" (manager), tab 3 sends "1".
                    if (currentitem==2){
                        // The removed organization's id, the current user and the circle go to
                        // delOrganization. Success arrives as DEL_ORGANIZATION, which reloads the
                        // organization list.
                        presenter.delOrganization(finalUser.getUserid(),userBean.getUserid(),circleBean.getCircleid());
                        return;
                    }
                    String type = "1";//2代表管理员 1代表组织或vip成员
                    if (currentitem==1){
                        type="2";
                    }
                    // Managers and VIPs share one delete call that differs only by type. Success
                    // arrives as DEL_MANAGER or DEL_VIP, and either reloads the ManagerList.
                    presenter.del(circleBean.getCircleid(), finalUser.getUserid(),userBean.getUserid(),type);
                }
            });
            return convertView;
        }

        private class ViewHolder{
            TextView tv01,tv02;
            MyImageView usericon;
        }
    }
}
