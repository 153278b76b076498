/*
 * Hosts the app's main pages: seven page fragments in fragmentList and two top menus in
 * tagFragmentList, switched by index through showFragment. initDatas reads the stored user and
 * creates the menus, and initViewOpers then builds the pages in a fixed order. Those positions are
 * the indexes that showFragment and fengyunbang rely on, and initViewOpers reads userBean, so it
 * relies on initDatas having run first. showFragment picks the visible top menu from the old and
 * new index, swaps the page, records currentFrag and overlays a release screen on index 4.
 */
package com.example.xuedong741.gufengstart.gactivity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.WebViewFragment;
import com.example.xuedong741.gufengstart.gFragment.gmain.MainBottomTagFragment;
import com.example.xuedong741.gufengstart.gFragment.gmain.MainTag01PaiHangBanFragment;
import com.example.xuedong741.gufengstart.gFragment.gmain.MainTag02Fragment;
import com.example.xuedong741.gufengstart.gFragment.gmain.MainTopTag2Fragment;
import com.example.xuedong741.gufengstart.gFragment.gmain.MainTopTagFragment;
import com.example.xuedong741.gufengstart.gFragment.gmain.WorkReleaseFragment;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.BaseTagListActivity;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gpresenter.ActivePresenter;
import com.example.xuedong741.gufengstart.gpresenter.RankPresenter;
import com.example.xuedong741.gufengstart.gview.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.main_activity)
public class MainActivity extends BaseTagListActivity {

    /////////////---------Fragment的集合 ---------////////////////
    private List<BaseFragment> fragmentList = new ArrayList<>();
    //// ---------菜单界面 ---------////////////////
    private List<BaseFragment> tagFragmentList = new ArrayList<>();

    /////////////---------用户对象 ---------////////////////
    private UserBean userBean;
    /////////////---------刷新布局控件的声明 ---------////////////////
    private MySwipeRefreshLayout swipeRefreshLayout;

    /////////////---------当前界面与当前界面菜单的执行状态 ---------////////////////
    private int currentFrag = 0;
    /**
     * Last menu index below 3 that was passed in; showFragment(-1) falls back to it.
     */
    private int currentTag = 0;

    @Override
    public void initViews() {
        swipeRefreshLayout = ((MySwipeRefreshLayout) viewByID(R.id.main_act_swiprefresh));
        //--- 刷新的圆圈出现位置
        swipeRefreshLayout.setProgressViewOffset(false,0,100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded here: the spinner is simply hidden 2000 ms after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },2000);
            }
        });

    }

    @Override
    public void initDatas() {
        userBean = MyApplication.getInstance().getUserInfo();
        tagFragmentList.add(new MainTopTagFragment());
        tagFragmentList.add(new MainTopTag2Fragment());

    }

    @Override
    public void initViewOpers() {
        // Index 0. Without a stored user the query carries userid=0; the same rule applies at
        // indexes 2, 4 and 5.
        fragmentList.add(WebViewFragment.newInstance("/index.php?g=Mobile&m=Index&a=index&userid="+(userBean==null ? 0 : userBean.getUserid()),-1));
        MainTag01PaiHangBanFragment mainTag01PaiHangBanFragment =  new MainTag01PaiHangBanFragment();
        // Index 1; the RankPresenter is built against the fragment and no reference is kept here.
        new RankPresenter(mainTag01PaiHangBanFragment);
        fragmentList.add(mainTag01PaiHangBanFragment);

        fragmentList.add(WebViewFragment.newInstance("/index.php?g=Mobile&m=Attention&a=index&userid="+(userBean==null ? 0 : userBean.getUserid()),-1));
        MainTag02Fragment mainTag02Fragment = new MainTag02Fragment();
        new ActivePresenter(mainTag02Fragment);
        fragmentList.add(mainTag02Fragment);

        fragmentList.add(WebViewFragment.newInstance("/index.php?g=Mobile&m=Work&a=index&userid="+(userBean==null ? 0 : userBean.getUserid()),-1));
        fragmentList.add(WebViewFragment.newInstance("/index.php?g=Mobile&m=Circle&a=index&userid="+(userBean==null ? 0 : userBean.getUserid()),-1));
        // Index 6, the only page whose URL carries no userid.
        fragmentList.add(WebViewFragment.newInstance("/index.php?g=Mobile&m=Discover&a=index",-1));
    }

    @Override
    public void startReflsh(boolean flag) {
        // Changes the spinner only when the requested state differs from the current one.
        if (swipeRefreshLayout.isRefreshing() != flag) {
            swipeRefreshLayout.setRefreshing(flag);
        }
    }


    /**
     * Finds the bottom tab bar by its container and asks both it and the first top menu to move to
     * item 1.
     */
    public void fengyunbang(){
        MainBottomTagFragment mainBottomTagFragment = (MainBottomTagFragment) manager.findFragmentById(R.id.main_act_bottom_frag);
        mainBottomTagFragment.driveTo(1);
        tagFragmentList.get(0).driveTo(1);

    }

    /**
     * 菜单的显示
     * @param sellection 选择的值，为-1时沿用上次选中的菜单
     */
    public void showFragment(int sellection){
        // Index 3 shows neither top menu: the menu the current index uses is passed as the one to
        // leave, with null as the one to show; from 3 itself, nothing changes.
        if (sellection == 3 ) {
            if ( currentFrag < 3 ){
                showFragment(tagFragmentList.get(0),null);
            } else if( currentFrag > 3 ){
                showFragment(tagFragmentList.get(1),null);
            }
        }else if ( sellection < 3 ) {
            // Indexes below 3 use the first menu, leaving the second one only when coming from an
            // index above 3.
            if (currentFrag > 3)
                showFragment(tagFragmentList.get(1),tagFragmentList.get(0));
            else
                showFragment(null,tagFragmentList.get(0));

            // Example: from currentFrag 5 with currentTag 1, the second menu gives way to the
            // first, and page 1 replaces page 5.
            if (sellection == -1){
                //--- 参数为-1时，使用上次选中的菜单
                sellection = currentTag;
            }else {
                currentTag = sellection;
            }
        } else  if ( currentFrag < 3 ) {
            //--- 当前小于3，sellection > 3 ,第二个菜单变为可见
            showFragment(tagFragmentList.get(0),tagFragmentList.get(1));
        } else if (currentFrag == 3) {
            //--- 当前为3,第二个菜单变为可见
            showFragment(null,tagFragmentList.get(1));
        }


        // Only -1 through 6 name real positions in fragmentList. currentFrag is updated after the
        // switch so that the old page can be passed as the one being left.
        switchMainFragment(fragmentList.get(currentFrag),fragmentList.get(sellection));
        currentFrag = sellection;
        //--- 如果为选择发布，则显示发布界面
        if(sellection==4){
            // Index 4 also gets the release screen over the body: it is added on first use and
            // shown afterwards, and every other index hides it once it exists.
            if(workReleaseFragment==null){
                workReleaseFragment = new WorkReleaseFragment();
                manager.beginTransaction()
                        .add(R.id.main_act_body, workReleaseFragment)
                        .commit();
            }else {
                manager.beginTransaction()
                        .show(workReleaseFragment)
                        .commit();
            }
        }else if (workReleaseFragment != null ){
            manager.beginTransaction()
                    .hide(workReleaseFragment)
                    .commit();
        }
    }
    private WorkReleaseFragment workReleaseFragment;

    /**
     * Index of the page shown now, as last set by showFragment.
     */
    public int getCurrentFrag() {
        return currentFrag;
    }

}
