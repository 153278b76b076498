package com.example.xuedong741.gufengstart.net;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.xuedong741.gufengstart.gbase.BaseData;
import com.example.xuedong741.gufengstart.glistener.OnMyWebLoadUrlInterface;
import com.example.xuedong741.gufengstart.gutils.MyLog;

/*
 * 网页加载时的锚点跳转定向
 */
public class MyWebViewClient extends WebViewClient {
    private OnMyWebLoadUrlInterface onMyWebLoadUrlInterface;
    /**
     *     url:http://www.xxx.cn
     gufeng://cn.xxx.xxx/intoxxx?xxx=xxx
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MyLog.e("我点击所跳转的链接为：" + url);
        String[] urls=url.split("/");
        if(url.startsWith("gufeng"))
        {
            // With no listener set, gufeng and workid links are swallowed and nothing loads.
            if(onMyWebLoadUrlInterface!=null)
                onMyWebLoadUrlInterface.loadurl(urls);//urls[2]为包名，urls[3]为具体的逻辑跳转页面
        }else if(url.contains("workid")){
            // For example, "page?workid=5" splits into "page?" and "5".
            if(onMyWebLoadUrlInterface!=null)
                onMyWebLoadUrlInterface.loadurl(url.split("workid="));
        }
        else if(url.startsWith(BaseData.HOST)){
            view.loadUrl(url);
            // Focus is dropped until onPageFinished restores it.
            view.setFocusable(false);
        }
        else {
            // Pages of other sites open in the browser, away from the script bridge.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        // Always true, so the WebView never loads a URL on its own. Links to the app's own server
        // go through loadUrl above.
        return true;
    }

    //页面加载完成后恢复焦点
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.setFocusable(true );
    }




    public void setOnMyWebLoadUrlInterface(OnMyWebLoadUrlInterface onMyWebLoadUrlInterface)
    {
        this.onMyWebLoadUrlInterface = onMyWebLoadUrlInterface;
    }
}
