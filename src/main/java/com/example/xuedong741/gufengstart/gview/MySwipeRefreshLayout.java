/*
 * Extends SwipeRefreshLayout so that the pull-to-refresh gesture stays off until
 * setScrolling(true) is called. While the flag is false (the default), touch events are refused,
 * the child is reported as able to scroll up, and nested pre-scroll and stop-scroll callbacks are
 * dropped. Together these keep a refresh from starting.
 */
package com.example.xuedong741.gufengstart.gview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带滚动锁定功能的SwipeRefreshLayout
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    //是否响应滑动刷新
    private boolean isScrolling=false;
    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    public MySwipeRefreshLayout(Context context) {

        this(context, null);
    }

    /**
     * 设置swiperefresh是否响应滑动手势
     * @param scrolling
     */
    public void setScrolling(boolean scrolling){
        this.isScrolling=scrolling;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isScrolling)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean canChildScrollUp() {
        if(isScrolling)
            return super.canChildScrollUp();
        else
            return true;
    }
    @Override
    public void onNestedPreScroll(View child,int dx,int dy,int []consumed) {
        if(isScrolling)
            super.onNestedPreScroll(child,dx,dy,consumed);
    }


    @Override
    public void onStopNestedScroll(View child) {
        if(isScrolling)
            super.onStopNestedScroll(child);
    }
}
