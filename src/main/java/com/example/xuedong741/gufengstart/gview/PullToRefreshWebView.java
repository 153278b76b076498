/*
 * Wraps a WebView in the pull-to-refresh base: the base creates the view through
 * createRefreshableView and asks isReadyForPull before taking a downward drag. A pull starts only
 * while the page is scrolled to its very top.
 */
package com.example.xuedong741.gufengstart.gview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.example.xuedong741.gufengstart.gview.pullreflsh.PullToRefreshBase;

/**
 * 下拉刷新WebView: pulls when the page is scrolled to its top.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context) {
        // Called from the base class constructor, before any field initializer of this subclass
        // would run.
        return new WebView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // Any vertical scroll offset, even one pixel, lets the WebView keep the drag as an
        // ordinary scroll.
        return getRefreshableView().getScrollY() == 0;
    }
}
