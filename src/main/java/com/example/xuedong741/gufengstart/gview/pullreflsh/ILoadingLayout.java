package com.example.xuedong741.gufengstart.gview.pullreflsh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the pull-to-refresh loading view. The labels take CharSequence, so styled text can
 * be passed.
 */
public interface ILoadingLayout {

	/**
	 * 设置最后更新时间的标签文本.
	 * 
	 * @param label
	 *            要设置的新的标签
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Sets the icon shown while pulling or refreshing.
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * 设置拉动刷新的标签文本.
	 * 
	 * @param pullLabel
	 *            要设置的新的标签
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新的标签文本.
	 * 
	 * @param refreshingLabel
	 *            要设置的新的标签
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置松开刷新的标签文本.
	 * 
	 * @param releaseLabel
	 *            要设置的新的标签
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the TextView typeface
	 * 
	 * @param tf
	 *            Typeface to set
	 */
	public void setTextTypeface(Typeface tf);

}
