/*
 * Feeds a list widget one text row per TagBean, using the platform's simple_list_item_1 layout and
 * its text1 view. updateData swaps in a new list and asks for a redraw. getView reuses recycled
 * rows by keeping the looked-up TextView in the row's tag, so the child lookup runs only when a
 * new row is inflated.
 */
package com.example.xuedong741.gufengstart.gAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per followed tag, showing its name.
 */
public class MyTagAdapter extends MyBaseAdapter {
    private BaseActivity activity;
    /**
     * Starts empty, so getCount returns 0 until updateData is first called.
     */
    private List<TagBean> tagBeanList = new ArrayList<>();

    public MyTagAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void updateData(List<TagBean> tagBeanList) {
        this.tagBeanList = tagBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        // A row is inflated only when none is recycled. getChildView searches the row that
        // getConvertView just inflated, so these two calls must stay in this order.
        if (convertView == null) {
            convertView = getConvertView(activity, android.R.layout.simple_list_item_1);
            tvName = getChildView(android.R.id.text1);
            convertView.setTag(tvName);
        } else {
            // Recycled rows always carry the TextView stored by setTag above, so the cast holds
            // for rows made here.
            tvName = (TextView) convertView.getTag();
        }
        tvName.setText(tagBeanList.get(position).getName());
        return convertView;
    }
}
