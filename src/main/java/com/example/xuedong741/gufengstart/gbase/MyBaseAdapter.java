/*
 * Row helpers for adapters. getConvertView inflates a row and remembers it, and getChildView
 * searches that last inflated row. Call getChildView right after getConvertView within the same
 * getView.
 */
package com.example.xuedong741.gufengstart.gbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 适配器的基类：加载每一行的布局，并在其中查找控件
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    private View convertView;

    protected View getConvertView(Context context, int layoutId) {
        // Inflates with a null parent, so the row is created without being attached to any list.
        convertView = LayoutInflater.from(context).inflate(layoutId, null);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getChildView(int id) {
        return (T) convertView.findViewById(id);
    }
}
