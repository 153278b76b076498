package com.example.xuedong741.gufengstart.gview.pullreflsh;

import android.view.View;

/**
 * setEmptyViewInternal is meant to reach the view's own setEmptyView directly. setEmptyView is the
 * usual public entry point.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * 调用这个方法其实是直接调用{@link #setEmptyView(View)} .
	 * 
	 * @param emptyView - 当数据或者子类为空时显示的View
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * This is just the general method that GridView/ListView already have!
	 * 
	 * @param emptyView - The View to show
	 */
	public void setEmptyView(View emptyView);
}
