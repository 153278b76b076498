/*
 * Hosts many secondary screens in one activity and picks the fragments to show from the integer
 * "second" extra of the launching Intent. initViews hands the starting Intent to initMyView. That
 * method builds the fragments for the code, ties presenters to some of them, and places them
 * either alone in the content container or as a header plus content pair. The activity also relays
 * results. onActivityResult forwards every result to a registered OnMyActivityResult. When none is
 * registered, it turns a gallery pick into a file path and passes it to the registered
 * OnMyDataChangeListener.
 */
package com.example.xuedong741.gufengstart.gactivity;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.BaseTagFragment;
import com.example.xuedong741.gufengstart.gFragment.MrtFragment;
import com.example.xuedong741.gufengstart.gFragment.SearchFragment;
import com.example.xuedong741.gufengstart.gFragment.WebViewFragment;
import com.example.xuedong741.gufengstart.gFragment.gactive.ActiveDetailTopTagFragment;
import com.example.xuedong741.gufengstart.gFragment.gactive.ActiveSettingFragment;
import com.example.xuedong741.gufengstart.gFragment.gactive.UserInfoActiveFragment;
import com.example.xuedong741.gufengstart.gFragment.gcircle.UserInfoInvitationRelease;
import com.example.xuedong741.gufengstart.gFragment.gcircle.UserInfoMyCircleFragment;
import com.example.xuedong741.gufengstart.gFragment.gorganization.UserInfoOrganizationFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoApproveFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoAttentionFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoEditFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoFansAchiveFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoFansListFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoMessageFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoMyShopFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoSettingFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoStoreFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoWealthFragment;
import com.example.xuedong741.gufengstart.gFragment.gwork.ProductReleaseFragment;
import com.example.xuedong741.gufengstart.gFragment.gwork.ProductSecondListTopTag02Fragment;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.glistener.OnMyActivityResult;
import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.gpresenter.ActivePresenter;
import com.example.xuedong741.gufengstart.gpresenter.MyActivePresenter;
import com.example.xuedong741.gufengstart.gpresenter.RankPresenter;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoAchievePresenter;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoAttentionPresenter;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoBussinessPresenter;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoCirclePresenter;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoFansPresenter;
import com.example.xuedong741.gufengstart.gpresenter.UserInfoOrganizationPresenter;
import com.example.xuedong741.gufengstart.gpresenter.WorkPresenter;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.gview.MySwipeRefreshLayout;

import org.xutils.view.annotation.ContentView;

/**
 * The xUtils ContentView annotation binds activity_second_main, whose secondact_swiprefresh,
 * act_second_main_top and act_second_main_with_tag views are used by the methods below.
 */
@ContentView(R.layout.activity_second_main)
public class SecondActivity extends BaseActivity {

    /**
     * Looked up in initViews, so startReflsh must not run before initViews has assigned it.
     */
    private MySwipeRefreshLayout swipeRefreshLayout;

    /**
     * Last image path read from the media store in onActivityResult; it stays in the field after
     * being passed to the data change listener.
     */
    private String path;

    //为上一个界面提供数据变化后的回调，暂时用于启动一个fragment和activity后，返回前一个fragment和activity时，前一个要显示或数据变化
    private OnMyDataChangeListener dataChangeListener;

    //当前activity中的fragment需实现OnMyActivityResult接口，并在获取activity后注册监听器
    private OnMyActivityResult myActivityResult;

    /**
     * Filled from MyApplication on the first initMyView call unless setUserBean supplied one
     * first; the per-user requests in initMyView read its user id.
     */
    private UserBean userBean;

    @Override
    public void initViews() {
        // Assigned before initMyView runs, so the refresh layout exists by the time any fragment
        // is added.
        swipeRefreshLayout = (MySwipeRefreshLayout) viewByID(R.id.secondact_swiprefresh);

        // A null from-fragment means the first screen is added without a fragment to leave; other
        // callers of initMyView can pass the fragment being left.
        initMyView(getIntent(),null);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void initViewOpers() {}

    //表示正在刷新(在子界面的刷新图层时，锁定状态)
    @Override
    public void startReflsh(boolean isRefrsh){
        // Calls setRefreshing only when the requested state differs, so repeated calls with the
        // same flag leave the layout untouched.
        if(this.swipeRefreshLayout.isRefreshing()!=isRefrsh){
            this.swipeRefreshLayout.setRefreshing(isRefrsh);
        }
    }

    /**
     * Builds the screen for the Intent's "second" code and passes retfragment, the fragment being
     * left, to every addfragment call. A missing or unknown code (default -1) matches no case and
     * adds nothing. Each case uses one of two layouts: a single fragment in
     * act_second_main_with_tag, or a header fragment in act_second_main_top with a content
     * fragment beneath it, often a WebViewFragment on a server path.
     */
    public void initMyView(Intent intent,BaseFragment retfragment){

        //赋值
        if(userBean == null){
            // Only the first call with no bean fetches the application's user; a bean set earlier
            // through setUserBean is kept.
            userBean = MyApplication.getInstance().getUserInfo();
        }

        int second = intent.getIntExtra("second", -1);
        WebViewFragment webViewFragment = null;
        BaseTagFragment baseTagFragment = null;
        String detailid = null;
        switch (second) {
            case 101:
                //运营详情——固定的头部分组件+可变的运营介绍组件（运营id）
                detailid = intent.getStringExtra("activeid");
                // setmyshare gets the raw id with type 1, and the next line reads the inherited
                // shareId rather than detailid, after this call.
                setmyshare(detailid,1);
                // Integer.parseInt throws NumberFormatException if shareId is null or not a
                // decimal integer.
                ActiveDetailTopTagFragment activeDetailTopTagFragment = ActiveDetailTopTagFragment.newInstance(Integer.parseInt(shareId));
                addfragment(R.id.act_second_main_top,retfragment,activeDetailTopTagFragment);
                break;
            case 102:
                //作品列表（作品类别id）
                String products = intent.getStringExtra("product");
                // Maps the product name to a category number. For example, "music" gives 3, so the
                // list URL contains typeid=3 followed by the current user id.
                int typeid = getListMenu(products);
                ProductSecondListTopTag02Fragment productSecondListTopTag02Fragment = ProductSecondListTopTag02Fragment.newInstance(typeid);
                new WorkPresenter(productSecondListTopTag02Fragment);
                WebViewFragment webFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Work&a=workList&typeid=" + typeid+ "&userid="+currentuserid,intent.getIntExtra("webviewmanagert",-1));
                // The list fragment keeps a reference to the web fragment it is paired with; then
                // both are added as header and content.
                productSecondListTopTag02Fragment.setWebViewFragment(webFragment);


                addfragment(retfragment,productSecondListTopTag02Fragment,webFragment);
                break;
            case 103:
                //我的作品——上传作品
                String highQuality = intent.getStringExtra("release");
                ProductReleaseFragment productReleaseFragment = ProductReleaseFragment.newInstance(highQuality);
                new WorkPresenter(productReleaseFragment);
                addfragment(R.id.act_second_main_with_tag,retfragment,productReleaseFragment);
                break;
            case 104:
                UserInfoWealthFragment userInfoWealthFragment = new UserInfoWealthFragment();
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoWealthFragment);
                break;
            case 105:
                UserInfoFansAchiveFragment userInfoFansAchiveFragment = new UserInfoFansAchiveFragment();
                UserInfoAchievePresenter userInfoAchievePresenter = new UserInfoAchievePresenter(userInfoFansAchiveFragment);
                // The presenter wraps the fragment and asks for the achievements with the stored
                // user's id before the fragment is added; codes 107, 108, 111, 113, 114 and 117
                // follow the same pattern.
                userInfoAchievePresenter.getMyAchievements(userBean.getUserid());
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoFansAchiveFragment);
                break;
            case 106:
                UserInfoSettingFragment userInfoSettingFragment = new UserInfoSettingFragment();
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoSettingFragment);
                break;
            case 107:
                UserInfoMyShopFragment userInfoMyShopFragment = new UserInfoMyShopFragment();
                UserInfoBussinessPresenter userInfoBussinessPresenter = new UserInfoBussinessPresenter(userInfoMyShopFragment);
                userInfoBussinessPresenter.getMyBussiness(userBean.getUserid());
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoMyShopFragment);
                break;
            case 108:
                UserInfoFansListFragment userInfoFansListFragment = new UserInfoFansListFragment();
                UserInfoFansPresenter userInfoFansPresenter = new UserInfoFansPresenter(userInfoFansListFragment);
                userInfoFansPresenter.getMyFans(userBean.getUserid());
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoFansListFragment);
                break;
            case 109:
                UserInfoApproveFragment userInfoApproveFragment = new UserInfoApproveFragment();
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoApproveFragment);
                break;
            case 110:
                UserInfoMessageFragment userInfoMessageFragment = new UserInfoMessageFragment();
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoMessageFragment);
                break;
            case 111:
                UserInfoOrganizationFragment userInfoOrganizationFragment = new UserInfoOrganizationFragment();
                UserInfoOrganizationPresenter userInfoOrganizationPresenter = new UserInfoOrganizationPresenter(userInfoOrganizationFragment);
                userInfoOrganizationPresenter.getMyOrganization(userBean.getUserid());
                addfragment(R.id.act_second_main_with_tag,retfragment, userInfoOrganizationFragment);
                break;
            case 112:
                UserInfoEditFragment userInfoEditFragment = new UserInfoEditFragment();
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoEditFragment);
                break;
            case 113:
                UserInfoAttentionFragment userInfoAttentionFragment = new UserInfoAttentionFragment();
                UserInfoAttentionPresenter userInfoAttentionPresenter = new UserInfoAttentionPresenter(userInfoAttentionFragment);
                userInfoAttentionPresenter.getAttentionUser(userBean.getUserid());
                addfragment(R.id.act_second_main_with_tag,retfragment, userInfoAttentionFragment);
                break;
            case 114:
                UserInfoActiveFragment userInfoActiveFragment = new UserInfoActiveFragment();
                MyActivePresenter myActivePresenter = new MyActivePresenter(userInfoActiveFragment);
                myActivePresenter.getMyActivity(userBean.getUserid());
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoActiveFragment);
                break;
            case 115:
                // Code 115 builds the store fragment from the web manager and detail id extras
                // with setStore(false); code 116 builds it with no arguments and setStore(true).
                UserInfoStoreFragment userInfoStoreFragment = UserInfoStoreFragment.newInstance(intent.getIntExtra("webviewmanagert",-1),intent.getStringExtra("detailid"));
                userInfoStoreFragment.setStore(false);
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoStoreFragment);
                break;
            case 116:
                UserInfoStoreFragment userInfoStoreFragment1 = new UserInfoStoreFragment();
                userInfoStoreFragment1.setStore(true);
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoStoreFragment1);
                break;
            case 117:
                UserInfoMyCircleFragment userInfoMyCircleFragment = new UserInfoMyCircleFragment();
                UserInfoCirclePresenter userInfoCirclePresenter = new UserInfoCirclePresenter(userInfoMyCircleFragment);
                userInfoCirclePresenter.getMyCircle(userBean.getUserid());
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoMyCircleFragment);
                break;
            case 118:
                //标签详情
                detailid = intent.getStringExtra("detailid");
                // The header title comes first; the second argument is null here, while code 128
                // passes "分享".
                baseTagFragment = BaseTagFragment.newInstance("标签详情",null);
                // Concatenates the tag id and currentuserid into the query; a missing detailid
                // extra becomes the text null in the URL.
                webViewFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Tag&a=taglist&tagid="+detailid + "&userid=" +currentuserid,intent.getIntExtra("webviewmanagert",-1));
                addfragment(retfragment,baseTagFragment,webViewFragment);
                break;
            case 119:
                //圈子列表
                baseTagFragment = BaseTagFragment.newInstance("圈子",null);
                webViewFragment = WebViewFragment.newInstance("index.php?g=Mobile&m=Circle&a=list&userid="+currentuserid,intent.getIntExtra("webviewmanagert",-1));
                addfragment(retfragment,baseTagFragment,webViewFragment);
                break;
            case 120:
                //圈子详情
                detailid = intent.getStringExtra("id");
                baseTagFragment = BaseTagFragment.newInstance("圈子详情",null);
                webViewFragment = WebViewFragment.newInstance("index.php?g=Mobile&m=Circle&a=details&circleid="+detailid+"&userid="+currentuserid,intent.getIntExtra("webviewmanagert",-1));
                addfragment(retfragment,baseTagFragment,webViewFragment);
                break;
            case 121://用户详情
                UserInfoFragment userInfoFragment = UserInfoFragment.newInstance(intent.getStringExtra("userid"));
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoFragment);
                break;
            case 122://商铺列表
                baseTagFragment = BaseTagFragment.newInstance("商铺列表",null);
                webViewFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Business&a=businesslist",intent.getIntExtra("webviewmanagert",-1));
                addfragment(retfragment,baseTagFragment,webViewFragment);
                break;
            case 123://帖子列表
                baseTagFragment = BaseTagFragment.newInstance("帖子列表",null);
                webViewFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Invitation&a=invitationlist&userid="+currentuserid,intent.getIntExtra("webviewmanagert",-1));
                addfragment(retfragment,baseTagFragment,webViewFragment);
                break;
            case 124://我的关注动态
                baseTagFragment = BaseTagFragment.newInstance("关注动态",null);
                // This page takes the user id from the userBean field, not from the inherited
                // currentuserid used by the other web pages.
                webViewFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Message&a=active&userid="+userBean.getUserid(),intent.getIntExtra("webviewmanagert",-1));
                addfragment(retfragment,baseTagFragment,webViewFragment);
                break;
            case 125://私信详情
                baseTagFragment = BaseTagFragment.newInstance("私信详情",null);
                // The conversation partner comes from the detailid extra and is sent as
                // fromuserid.
                webViewFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Message&a=sixingdetail&userid="+currentuserid+"&fromuserid="+intent.getStringExtra("detailid"),intent.getIntExtra("webviewmanagert",-1));
                addfragment(retfragment,baseTagFragment,webViewFragment);
                break;
            case 126://名人堂
                baseTagFragment = BaseTagFragment.newInstance("名人堂",null);
                MrtFragment mrtFragment = new MrtFragment();
                RankPresenter rankPresenter = new RankPresenter(mrtFragment);
                // Reads the user from MyApplication directly instead of the userBean field, so a
                // bean passed through setUserBean is not used for this request.
                rankPresenter.rankOfMinRenTang(MyApplication.getInstance().getUserInfo().getUserid());
                addfragment(retfragment,baseTagFragment,mrtFragment);
                break;
            case 127://搜索
                // The web fragment starts with no URL; the search fragment is built with the
                // "type" extra (default 0) and holds a reference to it.
                webViewFragment = WebViewFragment.newInstance(null,intent.getIntExtra("webviewmanagert",-1));
                SearchFragment  searchFragment = SearchFragment.newInstance(intent.getIntExtra("type",0));
                searchFragment.setWebViewFragment(webViewFragment);
                addfragment(retfragment,searchFragment,webViewFragment);
                break;
            case 128://帖子详情
                detailid = intent.getStringExtra("detailid");
                // Type 2 is passed for a post; the URL then takes its id from shareId, as in code
                // 101.
                setmyshare(detailid,2);
                baseTagFragment = BaseTagFragment.newInstance("帖子详情页","分享");
                webViewFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Invitation&a=detail&userid="+currentuserid+"&invitationid="+shareId,intent.getIntExtra("webviewmanagert",-1));
                addfragment(retfragment,baseTagFragment,webViewFragment);
                break;
            case 129://帖子评论
                detailid = intent.getStringExtra("detailid");
                // Builds the reply form from the application user's id, the post id and the
                // constant 2.
                UserInfoInvitationRelease userInfoInvitationRelease = UserInfoInvitationRelease.newInstance(MyApplication.getInstance().getUserInfo().getUserid(),detailid,2);
                new UserInfoCirclePresenter(userInfoInvitationRelease);
                addfragment(R.id.act_second_main_with_tag,retfragment,userInfoInvitationRelease);
                break;
            case 130://运营管理
                detailid = intent.getStringExtra("detailid");
                ActiveSettingFragment activeSettingFragment = ActiveSettingFragment.newInstance(detailid);
                ActivePresenter activePresenter = new ActivePresenter(activeSettingFragment);
                // Asks for the works of the given activity id before the fragment is added.
                activePresenter.getMyActiveWork(detailid);
                addfragment(R.id.act_second_main_with_tag,retfragment,activeSettingFragment);
                break;
            case 205:
                detailid = intent.getStringExtra("detailid");
                // Code 205 sits outside the 1xx range but uses the same header-plus-web layout.
                webViewFragment = WebViewFragment.newInstance("/index.php?g=Mobile&m=Business&a=goods_list&businessid="+detailid,intent.getIntExtra("webviewmanagert",-1));
                baseTagFragment = BaseTagFragment.newInstance("商铺详情",null);
                addfragment(retfragment,baseTagFragment,webViewFragment);
                break;
            }
        }
    /**
     * Converts a product name to a category number: "mywork" gives 0, "wen" 1, "image" or "tu" 2,
     * "yin" or "music" 3, and "shi" 4. Any other name also gives 0, the same as "mywork". A null
     * name throws NullPointerException from the string switch.
     */
    private int getListMenu(String product){
        int  typeid=0;
        switch(product){
            case "mywork":
                typeid=0;
                break;
            case "wen":
                typeid=1;
                break;
            case "image":
            case "tu":
                typeid=2;
                break;
            case "yin":
            case "music":
                typeid=3;
                break;
            case "shi":
                typeid=4;
                break;
        }
        return  typeid;
    }

    //注册监听器，启动activity并返回，获取变化数据时使用
    public void setDataChangeListener(OnMyDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    @Override
    public void addfragment(int containview,Fragment formfragment,Fragment tofragment){
        // Tags each fragment with its simple class name followed by the current time in
        // milliseconds, so adding the same class again gets a new tag unless both calls fall in
        // one millisecond.
        addFragment(containview,formfragment,tofragment,tofragment.getClass().getSimpleName()+ System.currentTimeMillis());
    }
    public void addfragment(Fragment formfragment,Fragment top,Fragment with){
        // The header goes into act_second_main_top and the content into act_second_main_with_tag;
        // the tag comes from the content fragment only.
        addFragment(formfragment,R.id.act_second_main_top,top,R.id.act_second_main_with_tag,with,with.getClass().getSimpleName()+System.currentTimeMillis());
    }

    @Override
    public void switchFragment(int containerViewId,Fragment from,Fragment to){
        super.switchFragment(containerViewId,from,to);
    }

    public void removefragment(BaseFragment fragment){
        removeFragment(fragment);
    }

    /**
     * Once a listener is set, onActivityResult sends every result to it and skips its own
     * handling, including the base class call.
     */
    public void setMyActivityResult(OnMyActivityResult myActivityResult) {
        this.myActivityResult = myActivityResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A registered listener takes every result; super.onActivityResult and the gallery
        // handling below run only when none is registered.
        if(myActivityResult!=null){
            myActivityResult.onMyActivityResult(requestCode, resultCode, data);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                // Request code 2001 is handled as a gallery image pick; other codes get only the
                // base class handling.
                case 2001:

                    if (data != null) {
                        // 获得图库获取的图片
                        Uri uri = data.getData();

                        MyLog.w("SecondActivity-onActivityResult:"+uri.toString());

                        // 或者通过getAuthority()判断 content scheme 为 file://
                        //A、  content://media/external/images/media/20
                        //B、  file:///mnt/sdcard/tencent/MicroMsg/Weixin/mmexport1352984979443.jpg
                        if(!TextUtils.isEmpty(uri.getAuthority())){
                            // Queries the DATA column of the picked item; only URIs with an
                            // authority reach this query, so file URIs pass through without
                            // setting path.
                            Cursor cursor = getContentResolver().query(uri,new String[]{ MediaStore.Images.Media.DATA }, null, null, null);
                            if(cursor!=null){
                                // getColumnIndex returns -1 when the column is absent, and the
                                // check below treats that like an empty result.
                                int index=cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                // An empty result or one without the DATA column gives no path.
                                if(!cursor.moveToFirst()||index<0){
                                    cursor.close();
                                    // This break leaves the switch, since no loop encloses it, so
                                    // the listener is not called.
                                    break;
                                }
                                // The path is stored in the field before it is handed on, so it
                                // stays available after the listener returns.
                                path= cursor.getString(index);
                                cursor.close();
                                //必须非空（取消不会回传data的的数据）
                                //受监听的对象才能取得数据并改变自己！
                                if(dataChangeListener != null){
                                    dataChangeListener.onDataChange(path);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns null until initMyView or setUserBean has supplied a bean.
     */
    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        // A null argument is ignored and the current bean is kept; otherwise the result of clone()
        // is stored.
        if(userBean != null)
            this.userBean = userBean.clone();
    }
}
