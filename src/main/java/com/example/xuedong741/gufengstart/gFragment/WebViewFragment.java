/*
 * Hosts a pull-to-refresh WebView that loads server pages by path or by full address, and turns
 * links reported by the page client into native screens. newInstance stores the address and a
 * usage flag. initViews finds and configures the WebView, and initDatas and initViewOpers rely on
 * it. initDatas attaches the client and the JavaScript bridge and starts the first load.
 * initViewOpers adds fullscreen video handling, progress tracking and refresh. Link parts arrive
 * as a string array through loadurl and are dispatched by their third and fourth entries. The
 * host's startReflsh is switched on for each load and off when progress reaches 100.
 */
package com.example.xuedong741.gufengstart.gFragment;

import android.content.DialogInterface;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.MainActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gactivity.WorkDetailActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.glistener.OnMyWebLoadUrlInterface;
import com.example.xuedong741.gufengstart.gpresenter.ActivePresenter;
import com.example.xuedong741.gufengstart.gpresenter.SharePresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gutils.JsBridge;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.gview.MyDialog;
import com.example.xuedong741.gufengstart.gview.PullToRefreshWebView;
import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;
import com.example.xuedong741.gufengstart.net.MyWebViewClient;

import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * webView加载界面
 */
@ContentView(R.layout.util_webview)
public class WebViewFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<WebView> {
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    //宿主Activity
    private BaseActivity baseActivity;
    //下拉刷新控件
    private PullToRefreshWebView pullToRefreshWebView;
    //下拉刷新的webview
    private WebView webView;
    //WebView的设置类
    private WebSettings webSettings;
    //当前页面的使用类型；-1代表未知类型
    private int currentuserfor = -1;
    //是否横向播放的标志
    private boolean isLandscape = false;
    //tagFragment碎片，用于当webView进入全屏时，隐藏tagFragment
    private BaseFragment tagFragment;
    /**
     * webView的url加载成功之后加载器
     */
    private OnMyWebLoadUrlInterface onMyWebLoadUrlInterface = new OnMyWebLoadUrlInterface() {
        @Override
        public void loadurl(String[] urls) {
            // An array shorter than 3 is treated as a work code, and urls[1] is the work id opened
            // in WorkDetailActivity. A longer array is split on urls[2], and a value other than
            // list or detail does nothing.
            if (urls.length < 3) {//长度为2的话，是作品的二维码
                Intent intent = new Intent(baseActivity, WorkDetailActivity.class);
                intent.putExtra("second", 201);
                intent.putExtra("detailid", urls[1]);
                startActivity(intent);
            } else {
                switch (urls[2]) {//用于判读总共的类型：list/detail
                    case "list"://列表类型
                        loadMyList(urls);
                        break;
                    case "detail":
                        loagMyDetail(urls);
                        break;
                }
            }
        }
    };

    /**
     * A url that already contains BaseData.HOST is stored as it is, and any other gets the host
     * prefixed, so "/index.php?..." becomes HOST + "/index.php?...". A null url leaves no url key,
     * and initDatas then loads nothing.
     */
    public static WebViewFragment newInstance(String url, int userfor) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userFor", userfor);
        MyLog.e("WebViewFragment", "" + url);
        if (url != null) {
            if (url.contains(BaseData.HOST)) {
                bundle.putString("url", url);
            } else {
                bundle.putString("url", BaseData.HOST + url);
            }
        }
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public void initViews() {
        pullToRefreshWebView = viewById(R.id.util_webview_web);
        webView = pullToRefreshWebView.getRefreshableView();
        //获取宿主Activty
        baseActivity = (BaseActivity) getActivity();
        //设置webview基本属性
        webSettings = webView.getSettings();
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //使用宽向缩放
        webSettings.setUseWideViewPort(true);
        //保存表单数据
        webSettings.setSaveFormData(true);
        // Together with the wide view port, overview mode lays the page out at its full width and
        // then zooms it out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        //让网页支持JavaScript
        webSettings.setJavaScriptEnabled(true);


    }

    /**
     * The client is installed before the load listener is handed to it. The JavaScript bridge is
     * exposed to pages under the name androidObject. The initial scale of 25 percent starts pages
     * zoomed out.
     */
    @Override
    public void initDatas() {
        //设置webviewClient匹配数据源
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        //设置接口响应事件
        webView.setWebViewClient(myWebViewClient);
        //设置js回调事件
        webView.addJavascriptInterface(new JsBridge(), "androidObject");
        //设置webView结束加载后的相应
        myWebViewClient.setOnMyWebLoadUrlInterface(onMyWebLoadUrlInterface);
        //按比例缩放
        webView.setInitialScale(25);


        Bundle bundle = getArguments();

        if (bundle != null) {
            // The default of -1 also applies when a bundle exists but has no userFor key.
            currentuserfor = bundle.getInt("userFor", -1);
        }
        // The progress indicator is turned on before the load, and onProgressChanged turns it off
        // at 100.
        if (bundle != null && bundle.containsKey("url")) {
            //开启进度条
            baseActivity.startReflsh(true);
            //显示url
            webView.loadUrl(bundle.getString("url"));
        }

    }

    @Override
    public void initViewOpers() {
        //这个是当网页在进行类似于视屏全屏播放时做的处理
        webView.setWebChromeClient(new WebChromeClient() {
            // These hold the fullscreen view supplied by the page and its callback between show
            // and hide, so that hide can swap the WebView back into the same parent.
            private View myView = null;
            private CustomViewCallback myCallback = null;

            // On the first request the activity turns to landscape, and tagFragment, if set, is
            // hidden so the video can fill the screen. If a callback is already held, the current
            // fullscreen view is told to close and the new view is not shown. Otherwise the
            // WebView is removed from its parent and the page's view takes its place.
            @Override
            public void onShowCustomView(View view,
                                         CustomViewCallback callback) {
                //设置横屏幕
                if (!isLandscape) {
                    baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isLandscape = true;
                    if (tagFragment != null) {
                        manager.beginTransaction().hide(tagFragment).commit();
                    }
                }
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                    return;
                }
                long id = Thread.currentThread().getId();
                MyLog.e("WidgetChromeClient", "rong debug in showCustomView Ex: " + id);
                // The WebView's current parent serves as the container for the swap, so the
                // fullscreen view appears where the page was; the class name is only logged.
                ViewGroup parent = (ViewGroup) webView.getParent();
                String s = parent.getClass().getName();
                MyLog.e("WidgetChromeClient", "rong debug Ex: " + s);
                parent.removeView(webView);
                parent.addView(view);
                myView = view;
                myCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                long id = Thread.currentThread().getId();
                MyLog.e("WidgetChromeClient", "rong debug in hideCustom Ex: " + id);

                // Does nothing unless a fullscreen view is showing. Otherwise it restores portrait
                // and tagFragment, tells the page its view is hidden, and puts the WebView back
                // into the parent that held the fullscreen view.
                if (myView != null) {
                    //设置竖屏
                    if (isLandscape) {
                        baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isLandscape = false;
                        if (tagFragment != null) {
                            manager.beginTransaction().show(tagFragment).commit();
                        }
                    }
                    if (myCallback != null) {
                        myCallback.onCustomViewHidden();
                        myCallback = null;
                    }
                    ViewGroup parent = (ViewGroup) myView.getParent();
                    parent.removeView(myView);
                    parent.addView(webView);
                    myView = null;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The host's loading indicator is turned off only at completion; intermediate
                // values leave it on.
                if (newProgress == 100) {
                    baseActivity.startReflsh(false);
                }
            }
        });

        // The pull gesture restarts the indicator and reloads, then ends the pull state at once.
        // The indicator is cleared later by onProgressChanged, not here.
        pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                //开启进度条
                baseActivity.startReflsh(true);
                webView.reload();
                refreshView.onRefreshComplete();
            }
        });

    }

    /**
     * 外部进行链接跳转操作，并进行刷新加载
     *
     * @param url
     */
    public void loadMyUrl(String url) {
        // A null url is ignored. As in newInstance, an address without BaseData.HOST gets it
        // prefixed, so callers may pass a server path such as the search path built by
        // SearchFragment.
        if (url != null) {
            baseActivity.startReflsh(true);
            MyLog.e("我点击所跳转的链接为：" + url);
            if (url.contains(BaseData.HOST)) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(BaseData.HOST + url);
            }
        }
    }


    public BaseFragment getTagFragment() {
        return tagFragment;
    }

    /**
     * tagFragment is hidden while a video plays fullscreen and shown again afterward. It may stay
     * null, and then nothing is hidden.
     */
    public void setTagFragment(BaseFragment tagFragment) {
        this.tagFragment = tagFragment;
    }

    /**
     * 加载列表的具体操作
     *
     * @param urls
     */
    private void loadMyList(String[] urls) {
        // urls[3] names the category. Active and nearby lists do nothing, and the circle list
        // ignores every entry after the category.
        switch (urls[3]) {
        /*do nothing*/
            case "active":
            case "nearby":
                break;
                /*业务类型*/
            case "business":
                Intent intentbussiness = new Intent(baseActivity, SecondActivity.class);
                intentbussiness.putExtra("second", 122);
                baseActivity.startActivity(intentbussiness);
                break;
            //圈子
            case "circle":
                loadCorcleList(urls);
                break;
            //进入邀请
            case "invitation":
                Intent intentInvitation = new Intent(baseActivity, SecondActivity.class);
                intentInvitation.putExtra("second", 123);
                baseActivity.startActivity(intentInvitation);
                break;
            /*用户列表显示*/
            case "user":
                //进入用户搜索列表
                if (urls[4].equals("search")) {
                    Intent intentSearch = new Intent(baseActivity, SecondActivity.class);
                    intentSearch.putExtra("second", 127);
                    intentSearch.putExtra("type", 0);
                    baseActivity.startActivity(intentSearch);
                }
                break;
            //进入作品列表
            case "work":
                loadWorkList(urls);
                break;
            //进入发现，加载发现的二级,
            case "descrover":
                loadDescrover(urls);
                break;
        }

    }

    /**
     * The intent is started for the first two actions, and also, without a second value, when
     * urls[4] matches none of them. fengyunbang returns early and casts the host to MainActivity,
     * so that link works only while this fragment sits in MainActivity; in any other host the cast
     * throws ClassCastException.
     */
    private void loadDescrover(String[] urls) {
        Intent intent = new Intent(baseActivity, SecondActivity.class);
        switch (urls[4]) {
            case "guanzhudongtai":
                //关注动态
                intent.putExtra("second", 124);
                break;
            case "mingrentang":
                //名人堂
                intent.putExtra("second", 126);
                break;
            case "fengyunbang":
                //风云榜
                ((MainActivity) baseActivity).fengyunbang();
                return;
        }
        baseActivity.startActivity(intent);
    }

    /**
     * 加载详细信息
     *
     * @param urls
     */
    private void loagMyDetail(String[] urls) {
        // Most detail handlers read urls[4] as the action and take ids from urls[5] onward; an
        // unknown category does nothing.
        switch (urls[3]) {
            case "active":
                loadActiveDetail(urls);
                break;
            case "business":
                loadBusinessDetail(urls);
                break;
            case "circle":
                loadCircleDetail(urls);
                break;
            case "invitation":
                loadInvititationDetail(urls);
                break;
            case "user":
                loadUserDetail(urls);
                break;
            case "work":
                loadWorkDetail(urls);
                break;
        }
    }


    /**
     * Reloads every time the fragment becomes visible again after being hidden. The indicator is
     * switched on after the reload starts and is cleared at 100 percent progress.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            webView.reload();
            baseActivity.startReflsh(true);
        }
    }


    /**
     * The six work kinds share one second value and pass urls[4] on as product, while mywork uses
     * another value with no product. Any other urls[4] still starts SecondActivity without extras.
     */
    private void loadWorkList(String[] urls) {
        Intent intent = new Intent(baseActivity, SecondActivity.class);
        switch (urls[4]) {
            case "wen":
            case "shi":
            case "yin":
            case "tu":
            case "image":
            case "music":
                intent.putExtra("second", 102);
                intent.putExtra("product", urls[4]);
                break;
            case "mywork":
                //进入我的作品
                intent.putExtra("second", 115);
                break;
        }
        startActivity(intent);
    }

    private void loadCorcleList(String[] urls) {
        Intent intent = new Intent(baseActivity, SecondActivity.class);
        intent.putExtra("second", 119);
        startActivity(intent);
    }

    /**
     * join and report store urls[5] with MyApplication.setPath, which loadWorkDetail later reads
     * with getPath when a work is picked for an activity; join also needs urls[6] as the detail
     * id. An unmatched action still starts SecondActivity with no extras.
     */
    private void loadActiveDetail(String[] urls) {
        Intent intent = new Intent(baseActivity, SecondActivity.class);
        switch (urls[4]) {//活动详细
            case "join"://参加活动
                intent.putExtra("second", 115);
                intent.putExtra("webviewmanagert", 0);
                intent.putExtra("detailid", urls[6]);
                MyApplication.getInstance().setPath(urls[5]);
                break;
            case "report"://发布活动
                intent.putExtra("second", 127);
                intent.putExtra("webviewmanagert", 0);
                intent.putExtra("type", 5);
                MyApplication.getInstance().setPath(urls[5]);
                break;
            case "ticket":
                break;
            case "award":
                intent.putExtra("second", 130);
                intent.putExtra("detailid", urls[5]);
                break;
            case "active":
                //进入参加活动的详细界面
                intent.putExtra("second", 101);
                intent.putExtra("activeid", urls[5]);
                break;
        }
        startActivity(intent);

    }

    private void loadBusinessDetail(String[] urls) {
        switch (urls[4]) {
            case "goods":// /index.php?g=Mobile&m=Index&a=list&type=business&op=goods&paytype=taobao&goodscode=WSSDKJ12
                Intent intentUrl = new Intent();
                intentUrl.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://www.jb51.net");
                intentUrl.setData(content_url);
                startActivity(intentUrl);
                break;
            // urls[5] is passed as the detail id of the business screen.
            case "business":
                Intent intent = new Intent(baseActivity, SecondActivity.class);
                intent.putExtra("second", 205);
                intent.putExtra("detailid", urls[5]);
                baseActivity.startActivity(intent);

                break;
        }
    }

    /**
     * For circle, a fragment created with userfor 0 passes urls[5] as detailid, and any other
     * value passes it as id, with "1" used when it is empty. workshare shares the host's current
     * share id to circle urls[5] with the stored work type and starts nothing, and the presenter's
     * message is toasted before the host goes back. organization returns at once, and an unmatched
     * action starts SecondActivity with no extras.
     */
    private void loadCircleDetail(String[] urls) {
        Intent intent = new Intent(baseActivity, SecondActivity.class);
        MyLog.e("currentuserfor" + currentuserfor);
        switch (urls[4]) {
            case "circle":
                if (currentuserfor == 0) {
                    intent.putExtra("second", 129);
                    intent.putExtra("detailid", urls[5]);
                } else {
                    intent.putExtra("second", 120);
                    intent.putExtra("id", TextUtils.isEmpty(urls[5]) ? "1" : urls[5]);
                }
                break;
            //机构作品分享
            case "workshare":
                //具体分享操作
                SharePresenter presenter = new SharePresenter(baseActivity, new OnMyDataChangeListener() {
                    @Override
                    public void onDataChange(String str) {
                        ToastS(str);
                        baseActivity.goBack();
                    }
                });
                //开始分享操作
                presenter.shareWorkToCircle(baseActivity.getShareId(), urls[5], MyApplication.getInstance().getWorkType());
                return;
            case "organization":
                return;
        }
        startActivity(intent);
    }

    private void loadInvititationDetail(String[] urls) {
        Intent intent = new Intent(baseActivity, SecondActivity.class);
        intent.putExtra("second", 128);
        // An empty id falls back to "1", as in the circle branch of loadCircleDetail.
        intent.putExtra("detailid", TextUtils.isEmpty(urls[5]) ? "1" : urls[5]);
        startActivity(intent);
    }

    private void loadUserDetail(String[] urls) {
        Intent intent = new Intent(baseActivity, SecondActivity.class);
        intent.putExtra("second", 121);
        intent.putExtra("userid", urls[5]);
        startActivity(intent);
    }

    /**
     * biaoqian passes urls[5] as detailid. For work, a fragment created with userfor 0 asks in a
     * dialog whether to join an activity with this work and returns. Otherwise the work opens in
     * WorkDetailActivity, which replaces the SecondActivity intent.
     */
    private void loadWorkDetail(String[] urls) {
        Intent intent = new Intent(baseActivity, SecondActivity.class);
        switch (urls[4]) {
            case "biaoqian"://根据标签搜索相关资源
                intent.putExtra("second", 118);
                intent.putExtra("detailid", urls[5]);
                break;
            case "work"://查看当前作品
                if (currentuserfor == 0) {
                    new MyDialog.Builder(baseActivity)
                            .setTitle("参加活动", null)
                            .setMessage("是否选取当前的作品来参加活动？", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    //进行参加
                                    new ActivePresenter(new TaskDetailContract.activeView() {
                                        @Override
                                        public void onSuccess(int type, String result) {
                                        }

                                        @Override
                                        public void onList(List<ActiveBean> activeBeanList, boolean isAll) {
                                        }

                                        @Override
                                        public void onDetail(ActiveBean activeBean) {
                                        }

                                        @Override
                                        public void onError(String error) {
                                            // The join result arrives through onError here. The
                                            // exact string success is shown as joined and sends
                                            // the host back, and any other text is toasted as it
                                            // is.
                                            if (error.equals("success")) {
                                                ToastS("参加成功");
                                                baseActivity.goBack();
                                            } else {
                                                ToastS("" + error);
                                            }
                                        }

                                        @Override
                                        public void setPresenter(TaskDetailContract.activePresenter presenter) {

                                        }
                                    }).joinActivity(urls[5], MyApplication.getInstance().getPath());
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                    return;
                } else {
                    intent = new Intent(baseActivity, WorkDetailActivity.class);
                    intent.putExtra("second", 201);
                    intent.putExtra("detailid", urls[5]);
                }
                break;
        }
        startActivity(intent);
    }

    /**
     * Reloads without switching the loading indicator on, unlike the listener set in
     * initViewOpers.
     */
    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        webView.reload();
    }

    /**
     * Pairs with onPause below, so the WebView is paused and resumed together with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyLog.e("webview", "onResume");
        //恢复
        webView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyLog.e("webview", "onSaveInstanceState");
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.e("webview", "onPause");
        webView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        MyLog.e("webview", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.e("webview", "onDestroy");
        // The WebView is destroyed after the fragment's own teardown, and no method here may use
        // it after onDestroy.
        webView.destroy();
    }
}
