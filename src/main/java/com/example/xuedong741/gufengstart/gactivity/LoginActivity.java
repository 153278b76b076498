/*
 * Entry screen that sends a user already stored in MyApplication straight to MainActivity, and
 * otherwise hosts the login flow in R.id.mainact_body. initViews chooses the path, starting the
 * flow with LoginShowFragment. Later screens come from replaceFragment, which turns a numeric code
 * into the next fragment and registers it with one shared LoginPresenter created on first use.
 * startReflsh lets callers drive the refresh spinner, and getUserid/setUserid keep a user id on
 * the activity.
 */
package com.example.xuedong741.gufengstart.gactivity;

import android.content.Intent;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.glogin.LoginFragment;
import com.example.xuedong741.gufengstart.gFragment.glogin.LoginRecoverFragment;
import com.example.xuedong741.gufengstart.gFragment.glogin.LoginRecoverRepassFragment;
import com.example.xuedong741.gufengstart.gFragment.glogin.LoginRegesterFragment;
import com.example.xuedong741.gufengstart.gFragment.glogin.LoginShowFragment;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.LoginPresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gview.MySwipeRefreshLayout;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.login_main_activity)
public class LoginActivity extends BaseActivity {

    /////////////---------刷新布局控件的声明 ---------////////////////
    private MySwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void initViews() {

        // Raises the spinner's start position to 0 and its resting position to 100 px from the
        // top.
        swipeRefreshLayout = ((MySwipeRefreshLayout) viewByID(R.id.mainact_swiprefresh));
        //--- 刷新的圆圈出现位置
        swipeRefreshLayout.setProgressViewOffset(false,0,100);
        UserBean userBean = MyApplication.getInstance().getUserInfo();

        //--- 已经登陆，进入主界面
        if(userBean!=null){
            // A non-null stored user skips the login screens entirely; no fragment is added before
            // the activity is replaced.
            startMainAct();
            finish();
        }else {
            //--- 再次打开应用，显示的fragment
            addFragment(R.id.mainact_body,null,new LoginShowFragment(), LoginShowFragment.class.getSimpleName());
        }
    }


    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {

    }

    @Override
    public void startReflsh(boolean flag) {
        // setRefreshing is called only when the state actually changes, so repeating the current
        // flag does nothing.
        if (swipeRefreshLayout.isRefreshing() != flag) {
            swipeRefreshLayout.setRefreshing(flag);
        }
    }

    public void startMainAct(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * code selects the next screen: 0 recover, 1 recover-repass, 2 login, 3 register; any other
     * value adds nothing. from is handed to addFragment as the fragment being left.
     */
    public void replaceFragment(BaseFragment from,int code){
        if(presenter==null){
            // Created lazily on the first call, then shared by every fragment registered
            // afterwards.
            presenter = new LoginPresenter();
        }
        switch (code){
            case 0:
                LoginRecoverFragment loginRecoverFragment = new LoginRecoverFragment();
                presenter.registerLoginView(loginRecoverFragment);
                addFragment(R.id.mainact_body,from,loginRecoverFragment,LoginRecoverFragment.class.getSimpleName());
                break;
            case 1:
                LoginRecoverRepassFragment loginRecoverRepassFragment = new LoginRecoverRepassFragment();
                presenter.registerLoginView(loginRecoverRepassFragment);
                addFragment(R.id.mainact_body,from,loginRecoverRepassFragment,LoginRecoverFragment.class.getSimpleName());
                break;
            case 2:
                LoginFragment loginFragment = new LoginFragment();
                presenter.registerLoginView(loginFragment);
                addFragment(R.id.mainact_body,from,loginFragment,LoginFragment.class.getSimpleName());
                break;
            case 3:
                LoginRegesterFragment loginRegesterFragment = new LoginRegesterFragment();
                presenter.registerLoginView(loginRegesterFragment);
                addFragment(R.id.mainact_body,from,loginRegesterFragment,LoginRegesterFragment.class.getSimpleName());
                break;
        }

    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Held on the activity rather than in any single fragment, and reachable only through
     * getUserid and setUserid.
     */
    private String userid;





    /////////////---------LoginPresenter ---------////////////////
    private TaskDetailContract.loginPresenter presenter;

}
