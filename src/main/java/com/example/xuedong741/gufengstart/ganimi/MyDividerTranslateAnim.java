package com.example.xuedong741.gufengstart.ganimi;

import android.view.View;
import android.view.ViewGroup;

/**
 * 指示器移动动画: the divider is one segment wide (parent width / segments) and slides to the
 * segment of the checked tab. Widths are read when start() runs; before the first layout the
 * move waits for the parent to be laid out.
 */
public class MyDividerTranslateAnim {
    private static final long DURATION = 200;
    private int segments;
    private View divider;

    public MyDividerTranslateAnim(int segments, View divider) {
        this.segments = segments;
        this.divider = divider;
    }

    public void start(final int index) {
        View parent = (View) divider.getParent();
        if (parent.getWidth() > 0) {
            move(index, DURATION);
            return;
        }
        parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v.getWidth() == 0)
                    return;
                v.removeOnLayoutChangeListener(this);
                // posted: the divider's size may not be changed in the middle of a layout pass
                divider.post(new Runnable() {
                    @Override
                    public void run() {
                        move(index, 0);
                    }
                });
            }
        });
    }

    private void move(int index, long duration) {
        int width = ((View) divider.getParent()).getWidth() / segments;
        ViewGroup.LayoutParams params = divider.getLayoutParams();
        if (params.width != width) {
            params.width = width;
            divider.setLayoutParams(params);
        }
        divider.animate().translationX(index * width).setDuration(duration).start();
    }
}
