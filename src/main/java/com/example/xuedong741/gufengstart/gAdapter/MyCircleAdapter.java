/*
 * Shows a list of circle beans in rows built from the fans-list item layout, each with a
 * thumbnail, a name and a one-line introduction. updateData replaces the list and redraws, and
 * getView reuses rows through a holder stored in the view's tag.
 */
package com.example.xuedong741.gufengstart.gAdapter;

import android.view.View;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.CircleBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyCircleAdapter extends MyBaseAdapter{
    private List<CircleBean> circleBeanList = new ArrayList<>();
    private BaseActivity activity;
    public MyCircleAdapter(BaseActivity activity){
        this.activity = activity;
    }
    /**
     * Stores the caller's list object directly, not a copy; a null list would make getCount throw.
     */
    public void updateData(List<CircleBean> circleBeanList){
        this.circleBeanList = circleBeanList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return circleBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CircleBean circleBean = circleBeanList.get(i);
        ViewHolder01 viewHolder;

        // The holder is built only when no recycled row is passed in; later calls read it back
        // from the tag.
        if (convertView==null){
            convertView = getConvertView(activity,R.layout.fragment_userinfo_fanslist_item);
            viewHolder = new ViewHolder01();

            viewHolder.tvDes = getChildView(R.id.frag_userinfo_fanslist_item_tv_des);
            viewHolder.tvName = getChildView(R.id.frag_userinfo_fanslist_item_tv_name);
            viewHolder.img = getChildView(R.id.frag_userinfo_fanslist_item_usericon);

            // Single-line mode is a property of the view, so setting it once on a new row carries
            // over to every reuse of that row.
            viewHolder.tvDes.setSingleLine();

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder01) convertView.getTag();
        }
        // The image URL is BaseData.HOST followed directly by the bean's thumb path, with no
        // separator added.
        x.image().bind(viewHolder.img,BaseData.HOST+circleBean.getThumb());

        viewHolder.tvName.setText(circleBean.getName());
        viewHolder.tvDes.setText(circleBean.getIntroduce());
        return convertView;
    }
    private class ViewHolder01{
        TextView tvName,tvDes;
        ImageView img;
    }
}
