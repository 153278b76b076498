/*
 * Shows the signed-in user's verification page: avatar, nickname, badges for gender, identity,
 * creator, business and VIP status, and a status line for each verification kind. All of this
 * comes from the UserBean held by MyApplication, read in initViews. getStadiu turns each status
 * into a label and records in clickable whether that kind may be opened. The click handler uses
 * those flags to open UserInfoApproveEditFragment with id 1, 2 or 3, and creator and business
 * requests also need identity verification first.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.view.View;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gview.MyImageView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_userinfo_approve)
public class UserInfoApproveFragment extends BaseFragment {

    private SecondActivity activity;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    private UserBean userBean;
    private MyImageView userIcon;
    @ViewInject(R.id.fu_approve_username)
    private TextView tvName;
    @ViewInject(R.id.fu_approve_user_achieve_lin)
    private LinearLayout linApprove;
    @ViewInject(R.id.fu_approve_identitycert)
    private TextView tvIDapprove;
    @ViewInject(R.id.fu_approve_creatorcert)
    private TextView tvWriterapprove;
    @ViewInject(R.id.fu_approve_businesscert)
    private TextView tvBusinessapprove;
    /**
     * Holds one flag per kind, in the order identity, creator, business. initDatas overwrites them
     * through getStadiu.
     */
    private boolean[] clickable={true,true,true};

    @Override
    public void initViews() {
        tvTitle.setText("我的认证");
        activity = (SecondActivity) getActivity();
        userBean = MyApplication.getInstance().getUserInfo();
        userIcon = viewById(R.id.fu_approve_usericon);
    }

    @Override
    public void initDatas() {
        // The stored headimg is a path that is appended to BaseData.HOST.
        x.image().bind(userIcon, BaseData.HOST+userBean.getHeadimg());
        tvName.setText(userBean.getNickname());
        // The gender badge comes first, then one badge for each flag equal to "1", in the fixed
        // order identity, creator, business, VIP.
        linApprove.addView(getMySex("1".equals(userBean.getSex())));
        if (userBean.getIsrealyer().equals("1")) {
            linApprove.addView(getMyView("实"));
        }
        if (userBean.getIscreator().equals("1")) {
            linApprove.addView(getMyView("创"));
        }
        if (userBean.getIsbusiness().equals("1")) {
            linApprove.addView(getMyView("商"));
        }
        if(userBean.getIsvip().equals("1")){
            linApprove.addView(getVip());
        }
        tvIDapprove.setText(getStadiu(userBean.getIdentitycert(),0));
        tvWriterapprove.setText(getStadiu(userBean.getCreatorcert(),1));
        tvBusinessapprove.setText(getStadiu(userBean.getBusinesscert(),2));
    }

    /**
     * 状态：-1 未提交、0 审核中 、1不通过 ，2已通过
     *
     * @param status       认证状态
     * @param index        对应的认证项，用于记录是否可点击
     * @return 状态说明
     */
    private String getStadiu(int status,int index) {
        // Example: status 0 returns the in-review label and sets clickable[index] to false, so a
        // pending request cannot be reopened. Status 1 sets it to true so the request can be sent
        // again.
        switch (status) {
            case  -1:
                clickable[index]=true;
                return "未提交认证";
            case 0:
                clickable[index]=false;
                return "正在审核";
            case 1:
                clickable[index]=true;
                return "未通过认证";
            case 2:
                clickable[index]=false;
                return "已认证";
        }
        // Any other status returns an empty label and leaves clickable[index] at its previous
        // value.
        return "";
    }
    @Override
    public void initViewOpers() {

    }

    @Event({R.id.frag_userinfo_approve_image_name, R.id.util_userinfo_dt_img_back,
            R.id.frag_userinfo_approve_image_create, R.id.frag_userinfo_approve_image_shop})
    private void myFragmentClick(View v) {
        switch (v.getId()) {
            case R.id.frag_userinfo_approve_image_name:
                if(clickable[0])
                        activity.addfragment(R.id.act_second_main_with_tag, this, UserInfoApproveEditFragment.newInstance("1"));
                break;
            case R.id.frag_userinfo_approve_image_create:
                // With no braces, this if covers the whole if/else below. When the flag is false
                // nothing happens, not even the hint toast.
                if(clickable[1])
                if (userBean.getIsrealyer().equals("1")) {
                    activity.addfragment(R.id.act_second_main_with_tag, this, UserInfoApproveEditFragment.newInstance("2"));
                } else {
                    ToastS("您必须先通过实名认证，才可以申请创作人认证");
                }
                break;
            case R.id.frag_userinfo_approve_image_shop:
                // Same structure as the creator case: a false flag suppresses both the navigation
                // and the hint.
                if(clickable[2])
                if (userBean.getIsrealyer().equals("1")) {
                    activity.addfragment(R.id.act_second_main_with_tag, this, UserInfoApproveEditFragment.newInstance("3"));
                } else {
                    ToastS("您必须先通过实名认证，才可以申请商家认证");
                }
                break;
            case R.id.util_userinfo_dt_img_back:
                activity.goBack();
                break;
        }
    }
}
