/*
 * Lays RadioGroup children out in rows, wrapping to a new row when the next child would pass the
 * right edge. onMeasure and onLayout walk the children in the same order with the same wrap test,
 * so the rows measured are the rows placed. GONE children are skipped in both passes. Each row is
 * as tall as its tallest child including margins, and rows stack with no gap.
 */
package com.example.xuedong741.gufengstart.gview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 自动换行的RadioGroup: children are laid out left to right and wrap into a new row when the
 * width runs out. Checking works as in RadioGroup.
 */
public class FlowRadioGroup extends RadioGroup {
    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width children may fill, in pixels, once both paddings are removed.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit every child stays on one row, because the wrap test below is
        // skipped.
        boolean noLimit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // Rows take their height from their children, so children are measured without a height limit.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // Passing the group's own width spec caps each child at the group width minus paddings
            // and margins, and the unspecified height lets each child take its natural height.
            measureChildWithMargins(child, widthMeasureSpec, 0, childHeightSpec, 0);
            // The cast holds for RadioGroup children, whose layout params descend from
            // MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 guard keeps a child wider than maxWidth on a row of its own instead of
            // wrapping before it forever. Example with maxWidth 300 and children 120 wide: x runs
            // 120, 240, then 240 + 120 = 360 > 300, so the third child starts a new row at x =
            // 120, and usedWidth stays 240.
            if (!noLimit && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            // The widest row sets the width reported, so a group whose children fill only part of
            // the width can report less than the full width.
            usedWidth = Math.max(usedWidth, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // resolveSize lets the parent's EXACTLY or AT_MOST limits override the sums computed here.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area relative to this view, since children are placed in the
        // view's own coordinates.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int w = cw + lp.leftMargin + lp.rightMargin;
            // The same wrap rule as onMeasure, measured from the left padding, so a child starts a
            // new row only when the row already holds something.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // Margins shift the child inside the slot it takes, but the slot width w includes both
            // margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + cw, y + lp.topMargin + ch);
            x += w;
            // Row height counts vertical margins, as in onMeasure, so the next row starts below
            // the tallest child's bottom margin.
            rowHeight = Math.max(rowHeight, ch + lp.topMargin + lp.bottomMargin);
        }
    }
}
