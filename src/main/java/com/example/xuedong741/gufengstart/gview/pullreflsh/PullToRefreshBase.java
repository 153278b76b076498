/*
 * Wraps a view made by the subclass under a text header inside a vertical LinearLayout.
 * onInterceptTouchEvent takes over a gesture once the finger moves down past the touch slop while
 * the subclass reports the view is at its top. onTouchEvent then sizes the header to half the drag
 * and shows the pull or release label. On release it either snaps the header shut or holds it open
 * at the refresh height and calls the listener, and onRefreshComplete closes it. Label and
 * drawable setters only store or apply header text state.
 */
package com.example.xuedong741.gufengstart.gview.pullreflsh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新基类: a vertical LinearLayout holding a header (the pull label) and the refreshable view.
 * A downward drag while the refreshable view is at its top pulls the header open; releasing it
 * past REFRESH_HEIGHT dp calls the listener, and the header stays open until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Density-independent pixels, turned into pixels once in the constructor.
     */
    private static final int REFRESH_HEIGHT = 60;//dp

    private T mRefreshableView;
    private TextView mHeader;
    private OnRefreshListener<T> mOnRefreshListener;

    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "松开刷新";
    private CharSequence refreshingLabel = "正在刷新...";
    private CharSequence lastUpdatedLabel;

    /**
     * Scaled by the device so a small finger jitter does not start a pull.
     */
    private int touchSlop;
    private int refreshHeight;
    /**
     * Reset when the drag is taken over, so header height is measured from that point rather than
     * from the first touch.
     */
    private float downY;
    private boolean isBeingDragged = false;
    private boolean isRefreshing = false;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Example: at density 2.0 the threshold is 60 × 2 = 120 pixels of header, which takes 240
        // pixels of finger travel.
        refreshHeight = (int) (REFRESH_HEIGHT * context.getResources().getDisplayMetrics().density);

        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextSize(14);
        // createRefreshableView and addHeader run during this constructor, so subclass field
        // initializers have not yet run when they do.
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The header goes in after the refreshable view; the default addHeader puts it at index 0
        // so it still sits above.
        addHeader(mHeader);
        // Requires addHeader to have given the header layout params; it also starts the header
        // hidden.
        setHeaderHeight(0);
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * 可刷新的View是否已滚动到顶部
     */
    protected abstract boolean isReadyForPull();

    /**
     * Puts the header above the refreshable view; subclasses may place it elsewhere (the list
     * uses it as its header row).
     */
    protected void addHeader(View header) {
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 刷新完成, 收起头部
     */
    public void onRefreshComplete() {
        // Clearing the flag lets onInterceptTouchEvent take a new pull again.
        isRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts undragged, so a drag from a previous gesture cannot
                // leak into this one.
                downY = ev.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop, while no refresh is running and the view
                // is at its top, starts a pull; upward moves never do.
                if (!isRefreshing && ev.getY() - downY > touchSlop && isReadyForPull()) {
                    downY = ev.getY();
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then receives
        // ACTION_CANCEL.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches this layout did not claim as a pull are left unconsumed.
        if (!isBeingDragged)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header grows at half the finger's travel and never below zero. Example: 300
                // pixels down gives a 150-pixel header, at or over a 120-pixel threshold, so the
                // release label shows.
                int height = (int) Math.max(0, (ev.getY() - downY) / 2);
                setHeaderHeight(height);
                showLabel(height >= refreshHeight ? releaseLabel : pullLabel);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                // The decision uses the height set by the last move, not the release point itself.
                if (mHeader.getLayoutParams().height >= refreshHeight) {
                    isRefreshing = true;
                    // The header snaps to exactly the threshold height and stays there until
                    // onRefreshComplete.
                    setHeaderHeight(refreshHeight);
                    showLabel(refreshingLabel);
                    // The listener runs synchronously inside the touch handling; a null listener
                    // leaves the header open with no one to close it.
                    if (mOnRefreshListener != null)
                        mOnRefreshListener.onRefresh(this);
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }

    /**
     * All header height changes go through here, so the height and the visibility always agree.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeader.getLayoutParams();
        params.height = height;
        mHeader.setLayoutParams(params);
        // GONE when closed, so that a wrapping parent (the list's header row) shrinks to nothing.
        mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private void showLabel(CharSequence label) {
        // The last-updated text, when set, goes on a second line under the state label.
        if (TextUtils.isEmpty(lastUpdatedLabel))
            mHeader.setText(label);
        else
            mHeader.setText(label + "\n" + lastUpdatedLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Only stored; it appears the next time a state label is shown, not right away.
        lastUpdatedLabel = label;
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        // The drawable sits to the left of the header text at its intrinsic size; null removes it.
        mHeader.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Stored for the next move; the header text already shown is left unchanged.
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mHeader.setTypeface(tf);
    }
}
