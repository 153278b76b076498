package com.example.xuedong741.gufengstart.gview.pullreflsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 下拉刷新ListView. The pull header is the ListView's only header row (not selectable), added
 * before any adapter, so list position p shows data item p-1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    /**
     * ListView measures a row of height 0 as wrap_content, so the header sits in a wrapping
     * FrameLayout row that is empty while the header is GONE.
     */
    @Override
    protected void addHeader(View header) {
        FrameLayout row = new FrameLayout(getContext());
        row.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        getRefreshableView().addHeaderView(row, null, false);
        getRefreshableView().setHeaderDividersEnabled(false);
    }

    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        if (listView.getChildCount() == 0)
            return true;
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }
}
