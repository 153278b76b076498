/*
 * Shows one user's profile page inside SecondActivity. It compares the argument user id with the
 * logged-in user to pick one of two ViewStub layouts: the user's own profile or another user's. A
 * UserPresenter fetches the user in newInstance and again whenever the fragment is shown.
 * onSuccess clones each result into myUserBean, and initMyInfo draws it; waitingForData handles
 * whichever of the fetch and the view setup finishes last. One click listener turns taps into a
 * "second" code for SecondActivity.initMyView, or into follow, sign-in and private-message actions
 * whose results return through onSuccessType.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.content.Intent;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.AchieveBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gpresenter.UserPresenter;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.gview.MyImageView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo)
public class UserInfoFragment extends BaseFragment implements TaskDetailContract.userView {
    /**
     * Set in initViews and null before then, which is why onSuccess checks it before use.
     */
    private SecondActivity secondActivity;


    @ViewInject(R.id.act_user_info_username)
    private TextView tvUserName; //用户名
    @ViewInject(R.id.act_user_info_user_des)
    private TextView tvDes; //签名
    @ViewInject(R.id.act_user_info_linear_tag)
    private LinearLayout linTag; //标签

    @ViewInject(R.id.act_user_info_tv_attention_nums)
    private TextView tvAttentionNums; //关注数
    @ViewInject(R.id.act_user_info_tv_fans_nums)
    private TextView tvFansNums; //粉丝数
    @ViewInject(R.id.act_user_info_tv_work_nums)
    private TextView tvWorkNums; //作品数
    @ViewInject(R.id.act_user_info_tv_gold_nums)
    private TextView tvGoldNums; //资产数

    @ViewInject(R.id.act_user_info_user_qiandao)
    private TextView tvQiandao;


    private MyImageView usericon; //用户 头像
    private TextView tvFansName; //粉丝,打赏最高人
    private ImageView imgFans; //粉丝,打赏最高人 对应 标记

    private ViewStub viewStub;
    /**
     * True when the views are ready but no user has been drawn yet; onSuccess draws only while it
     * is set and then clears it.
     */
    private boolean waitingForData = false; //传入数据源 未完成标识符
    /**
     * Set in initViews from the id comparison; it decides the sign-in button, the follow label and
     * what the edit button does.
     */
    private boolean isMine = true; //标识符，表明 是否是自己

    /**
     * Ids wired to clickListener on the own profile; viewById(id).setOnClickListener runs on every
     * one, so each must exist once frag_userinfo_mine is inflated.
     */
    private int[] mineClickIds = {R.id.act_user_info_img_back, R.id.act_user_info_list_organization_img,
            R.id.act_user_info_list_message_img, R.id.act_user_info_list_store_img,
            R.id.act_user_info_list_circle_img, R.id.act_user_info_list_active_img,
            R.id.act_user_info_list_shop_img, R.id.act_user_info_list_fans_img,
            R.id.act_user_info_img_edituserinfo,
            R.id.act_user_info_list_approve_img, R.id.act_user_info_list_wealth_img,
            R.id.act_user_info_list_setting_img,
            R.id.act_user_info_lin_fansnum, R.id.act_user_info_lin_attentionnum,
            R.id.act_user_info_lin_product,
            R.id.act_user_info_lin_gold};

    /**
     * Ids for another user's profile. Back, edit and the four counters reuse the own-layout ids,
     * and each _else entry maps to the same "second" code as its own-layout counterpart.
     */
    private int[] otherClickIds = {R.id.act_user_info_img_back, R.id.act_user_info_img_edituserinfo,
            R.id.act_user_info_lin_attentionnum, R.id.act_user_info_lin_fansnum,
            R.id.act_user_info_lin_product, R.id.act_user_info_lin_gold,
            R.id.act_user_info_list_fans_img_else,

            R.id.act_user_info_list_organization_img_else, R.id.act_user_info_list_circle_img_else,
            R.id.act_user_info_list_active_img_else,
            R.id.act_user_info_list_shop_img_else, R.id.act_user_info_list_bottom_attention,
            R.id.act_user_info_list_bottom_privatemessage
    };

    /**
     * Looked up only for another user's profile and null on the own one; initMyInfo touches it
     * only when isMine is false.
     */
    private TextView tvAttention;//底部关注


    /**
     * The user request starts here, before the fragment has views, so the result can arrive before
     * or after initDatas. The waitingForData flag covers both orders.
     */
    public static UserInfoFragment newInstance(String userid) {

        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        args.putString("userid", userid);
        fragment.setArguments(args);
        UserPresenter presenter = new UserPresenter(fragment);
        presenter.getUserInfo(userid);
        return fragment;
    }


    @Override
    public void initViews() {
        secondActivity = (SecondActivity) getActivity();
        // TextUtils.isEmpty is true for both null and "", so a missing id also toasts and leaves
        // through goBack before any stub is inflated.
        String userid = getArguments().getString("userid");
        if (TextUtils.isEmpty(userid)) {
            ToastS("用户数据为空");
            secondActivity.goBack();
            return;
        }
        // Starts the refresh indicator; later calls with false stop it, for example once data is
        // drawn or an error arrives.
        secondActivity.startReflsh(true);

        /*是否隐藏 编辑界面*/
        //判断 是否是 该用户
        if (userid.equals(MyApplication.getInstance().getUserInfo().getUserid())) {
            //初始化 自己的界面
            isMine = true;
            //白色字体，头像图标
            viewStub = viewById(R.id.frag_userinfo_mine);
            // Inflating swaps the stub for the own-profile layout, so the click ids and the
            // invitation-code view can only be found after this call.
            viewStub.inflate();

            //设置 监听事件，事件冒泡
            for (int id : mineClickIds) {
                viewById(id).setOnClickListener(clickListener);
            }
            TextView invitationCode = viewById(R.id.act_user_info_list_invitationcode_tv);
            // The invitation code comes from the logged-in user rather than myUserBean, so it
            // shows before the fetch returns.
            invitationCode.setText(stringEmpty(MyApplication.getInstance().getUserInfo().getInvitecode()));
        } else {
            isMine = false;
            //不是自己  更换成黑色字体，头像图标
            viewStub = viewById(R.id.frag_userinfo_else);
            viewStub.inflate();

            //设置 监听事件，事件冒泡
            for (int id : otherClickIds) {
                viewById(id).setOnClickListener(clickListener);
            }
            tvAttention = viewById(R.id.act_user_info_list_bottom_attention);


        }
        // Looked up after either stub is inflated, so both layouts are expected to hold these
        // three ids.
        tvFansName = viewById(R.id.act_user_info_tv_fans_name);
        imgFans = viewById(R.id.act_user_info_tv_fans_img);
        usericon = viewById(R.id.act_user_info_usericon);
    }

    @Override
    public void initDatas() {
        // If the data came first, hand it to the activity and render it now. Otherwise mark that
        // onSuccess should render it.
        if (myUserBean != null) {
            secondActivity.setUserBean(myUserBean);
            secondActivity.startReflsh(false);
            initMyInfo();
        } else {
            waitingForData = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing again fetches a fresh copy of the user in the arguments. Hiding sets
        // waitingForData so that fresh result is drawn.
        if (!hidden) {
            //已经显示
            presenter.getUserInfo(getArguments().getString("userid"));
        } else {
            //还没有显示
            waitingForData = true;
        }
    }

    @Override
    public void initViewOpers() {


    }


    /**
     * Draws myUserBean, which must already be set; the tag row is cleared first so repeated
     * refreshes do not pile up tags.
     */
    private void initMyInfo() {
        x.image().bind(usericon, BaseData.HOST + myUserBean.getHeadimg());
        tvUserName.setText(myUserBean.getNickname()); //名称
        tvDes.setText("个性签名：" + (myUserBean.getSignature() == null ? "" : myUserBean.getSignature())); //个性签名
        //解析数据
        linTag.removeAllViews();
        // The sex tag always comes first: a sex of "1" passes true, and any other value, null
        // included, passes false.
        linTag.addView(getMySex("1".equals(myUserBean.getSex())));

        // The real-name, creator and business tags follow in that order, each only when its flag
        // is exactly "1".
        if (myUserBean.getIsrealyer().equals("1")) { //实名
            linTag.addView(getMyView("实"));
        }
        if (myUserBean.getIscreator().equals("1")) { //创作者标签
            linTag.addView(getMyView("创"));
        }
        if (myUserBean.getIsbusiness().equals("1")) { //商户
            linTag.addView(getMyView("商"));
        }

        // Any VIP gets the badge, but the sign-in button appears only on the user's own VIP
        // profile.
        if (myUserBean.getIsvip().equals("1")) { //vip
            linTag.addView(getVip());
            if (isMine) {
                tvQiandao.setVisibility(View.VISIBLE);
                if ("1".equals(myUserBean.getIssign())) {
                    tvQiandao.setBackgroundColor(getResources().getColor(R.color.color66));
                    tvQiandao.setText("已签到");
                } else {
                    // Not signed in yet: a tap sends sign-in for the logged-in user, and the
                    // TYPE_QIANDAO result in onSuccessType greys the button and makes it
                    // unclickable.
                    tvQiandao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.qiandao(MyApplication.getInstance().getUserInfo().getUserid());
                        }
                    });

                }
            }
        }
        MyLog.e(myUserBean.toString());
        if (!isMine) {//别人
            // isguanzhu is an int here: 1 shows as followed, and any other value shows as not
            // followed.
            if (1 == myUserBean.getIsguanzhu()) {// 1 关注
                ToastS("已关注");
                tvAttention.setText("已关注");
            } else { //0 取关
                tvAttention.setText("+关注");
                ToastS("关注");
            }
        }
        // Each counter shows the received string as is, falling back to "0" when the field is
        // null.
        tvAttentionNums.setText(myUserBean.getBefansnum() == null ? "0" : myUserBean.getBefansnum());//我关注的数量
        tvFansNums.setText(myUserBean.getFansnum() == null ? "0" : myUserBean.getFansnum());//粉丝数
        tvWorkNums.setText(myUserBean.getWorks() == null ? "0" : myUserBean.getWorks());//作品数
        tvGoldNums.setText(myUserBean.getBegolds() == null ? "0" : myUserBean.getBegolds());  //资产数

        // The top-reward fan row is shown only when an achievement with a nickname exists; num 1,
        // 2 and 3 each pick a badge image, and any other num leaves imgFans unchanged.
        AchieveBean achieveBean = myUserBean.getAchv();//打赏最高人
        if (achieveBean != null && achieveBean.getNickname() != null) {
            viewById(R.id.act_user_info_rel_fans_show).setVisibility(View.VISIBLE);
            tvFansName.setText(achieveBean.getNickname());
            switch (achieveBean.getNum()) {
                case 1:
                    imgFans.setImageResource(R.mipmap.fensi_jin);
                    break;
                case 2:
                    imgFans.setImageResource(R.mipmap.fensi_yin);
                    break;
                case 3://铜
                    imgFans.setImageResource(R.mipmap.fensi_tong);
                    break;

            }
        }


    }

    @Override

    public void onSuccess(UserBean userbean) {
        //在这里处理 数据
        // Before initViews there is no activity yet; initDatas then does this.
        if (secondActivity != null) {
            secondActivity.setUserBean(userbean);
            secondActivity.startReflsh(false);
        }
        myUserBean = userbean.clone();
        if (waitingForData) { //界面已经显示完成
            initMyInfo();
            // After this, later results are only stored, unless hiding the fragment has set the
            // flag again before the refetch in onHiddenChanged.
            waitingForData = false;
        }
    }

    @Override
    public void onSuccessType(int type, String result) {
        secondActivity.startReflsh(false);
        MyLog.e(result);
        switch (type) {
            case TYPE_ATTENTION: //关注

                // "1" means the user is now followed and any other string is taken as an unfollow;
                // only the label changes, and the counters are not refetched.
                if (result.equals("1")) { //已经关注
                    ToastS("关注成功");
                    tvAttention.setText("已关注");
                } else { //取消关注
                    ToastS("取关成功");
                    tvAttention.setText("+ 关注");
                }
                break;
            case TYPE_QIANDAO:
                tvQiandao.setBackgroundColor(getResources().getColor(R.color.color66));
                tvQiandao.setText("已签到");
                tvQiandao.setClickable(false);
                break;

        }


    }

    @Override
    public void onError(String error) {
        secondActivity.startReflsh(false);
        ToastS(error);
    }

    @Override
    public void setPresenter(TaskDetailContract.userPresenter presenter) {
        this.presenter = (UserPresenter) presenter;
    }


    /**
     * Set only in onSuccess, as a clone of the fetched user; null until the first result arrives.
     */
    private UserBean myUserBean;
    private UserPresenter presenter;
    /**
     * Shared by both layouts. Each tap first hands the current myUserBean to the activity, then
     * sets a "second" code on an Intent for SecondActivity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            secondActivity.setUserBean(myUserBean); //刷新用户
            Intent intent = new Intent(getActivity(), SecondActivity.class);
            switch (v.getId()) {
                case R.id.act_user_info_img_back: //返回
                    secondActivity.goBack();
                    return;
                case R.id.act_user_info_list_organization_img_else:
                case R.id.act_user_info_list_organization_img: //我的资料/企业
                    intent.putExtra("second", 111);
                    break;
                case R.id.act_user_info_list_message_img: //消息通知
                    intent.putExtra("second", 110);
                    break;
                case R.id.act_user_info_list_fans_img_else:
                case R.id.act_user_info_list_fans_img: //我的资料/粉丝排行
                    intent.putExtra("second", 105);
                    break;
                case R.id.act_user_info_list_wealth_img: //我的财富
                case R.id.act_user_info_lin_gold:
                    intent.putExtra("second", 104);
                    break;
                case R.id.act_user_info_list_store_img:
                    intent.putExtra("second", 116);

                    break;
                case R.id.act_user_info_list_circle_img_else:
                case R.id.act_user_info_list_circle_img: //我的圈子
                    intent.putExtra("second", 117);
                    break;
                case R.id.act_user_info_list_active_img_else:
                case R.id.act_user_info_list_active_img: //我的活动
                    intent.putExtra("second", 114);
                    break;
                case R.id.act_user_info_list_shop_img_else:
                case R.id.act_user_info_list_shop_img: //个人优选
                    intent.putExtra("second", 107);
                    break;
                case R.id.act_user_info_list_approve_img: //认证标签
                    intent.putExtra("second", 109);
                    break;
                case R.id.act_user_info_list_setting_img: //帮助
                    intent.putExtra("second", 106);
                    break;
                // This one id does two things: on the own profile it opens editing (112), and on
                // another user's profile it adds a SendMessageFragment, as the private-message
                // entry does.
                case R.id.act_user_info_img_edituserinfo: //编辑资料
                    if (isMine) {
                        intent.putExtra("second", 112);
                    } else {
                        secondActivity.addfragment(R.id.act_second_main_with_tag, null,
                                SendMessageFragment.newInstance(myUserBean.getUserid(), 0));
                    }

                    break;
                case R.id.act_user_info_lin_fansnum:
                    intent.putExtra("second", 108);
                    break;
                case R.id.act_user_info_lin_attentionnum:
                    intent.putExtra("second", 113);
                    break;
                case R.id.act_user_info_lin_product:
                    intent.putExtra("second", 115);
                    break;
                case R.id.act_user_info_list_bottom_attention://关注
                    // Sends the viewed user first and the logged-in user second, with "1" on every
                    // tap; onSuccessType reads the result to set the label.
                    presenter.payAttention(myUserBean.getUserid(), MyApplication.getInstance().getUserInfo().getUserid(), "1");
                    break;
                case R.id.act_user_info_list_bottom_privatemessage: //私信
                    secondActivity.addfragment(R.id.act_second_main_with_tag, null,
                            SendMessageFragment.newInstance(myUserBean.getUserid(), 0));
                    break;
            }
            // Every case except back reaches this, including follow and private message, which set
            // no "second" extra.
            secondActivity.initMyView(intent, UserInfoFragment.this);
            secondActivity.startReflsh(false);

        }
    };




}
