/*
 * Menu of the signed-in user's message screens. initViews sets the title, keeps the host
 * SecondActivity and reads the current user from MyApplication. Each tap adds a sub-screen through
 * the activity and passes this fragment as the one it comes from. The sixing and argue entries
 * open web pages whose query carries the user id. The fans and dashang entries open native list
 * fragments built from the same id.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.view.View;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.BaseTagFragment;
import com.example.xuedong741.gufengstart.gFragment.WebViewFragment;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_message)
public class UserInfoMessageFragment extends BaseFragment {

    @Override
    public void initViews() {
        tvTitle.setText("我的消息");
        activity = (SecondActivity) getActivity();
        // The user is read only once here, and each click handler takes the user id from this
        // copy.
        userbean = MyApplication.getInstance().getUserInfo();
    }

    @Override
    public void initDatas() {


    }

    @Override
    public void initViewOpers() {

    }

    @Event({R.id.frag_userinfo_message_lin_sixing, R.id.util_userinfo_dt_img_back, R.id.frag_userinfo_message_lin_fans, R.id.frag_userinfo_message_lin_dashang, R.id.frag_userinfo_message_lin_argue})
    private void myFragmentClick(View v) {
        switch (v.getId()) {
            case R.id.frag_userinfo_message_lin_sixing: {
                // The web page path is relative and carries the user id as a query parameter. -1
                // matches the default mode UserInfoStoreFragment passes, not the 0 it uses for
                // contest picking.
                WebViewFragment webViewFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Message&a=sixing&userid=" + userbean.getUserid(), -1);
                // This overload takes no container id, unlike the fans and dashang cases. It adds
                // a tag fragment titled for private messages above the web view.
                activity.addfragment(this, BaseTagFragment.newInstance("我的私信", null), webViewFragment);
            }
            break;
            case R.id.frag_userinfo_message_lin_fans: {
                // The fans and dashang fragments start their own requests once their views exist,
                // so nothing more is loaded here.
                activity.addfragment(R.id.act_second_main_with_tag, this, UserInfoMessageFansFragment.newInstance(userbean.getUserid()));
            }
            break;
            case R.id.frag_userinfo_message_lin_dashang: {
                activity.addfragment(R.id.act_second_main_with_tag, this, UserInfoMessageDaShangFragment.newInstance(userbean.getUserid()));
            }
            break;
            case R.id.frag_userinfo_message_lin_argue: {
                // The argue fragment is handed the web view before both are added. That way it
                // holds the same WebViewFragment instance the activity shows with it.
                UserInfoMessageArgueFragment userInfoMessageArgueFragment = UserInfoMessageArgueFragment.newInstance(userbean.getUserid());
                // Same path pattern as the sixing page, but with a different action and an extra
                // type=1 parameter.
                WebViewFragment webViewFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Message&a=chugao&userid=" + userbean.getUserid() + "&type=1", -1);
                userInfoMessageArgueFragment.setWebViewFragment(webViewFragment);
                activity.addfragment(this, userInfoMessageArgueFragment, webViewFragment);
            }
            break;
            case R.id.util_userinfo_dt_img_back: {
                activity.goBack();
            }
            break;
        }
    }

    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    private SecondActivity activity;
    private UserBean userbean;
}
