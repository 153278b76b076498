/*
 * Binds a list of activity beans to list rows, using one row layout per item and reusing rows
 * through a view holder. updateData swaps in a new list and triggers a redraw. getView then reads
 * the bean at the row position, loads its thumbnail from BaseData.HOST plus the thumb path, picks
 * one of two badges by type, and fills the title, sponsor, time span and city. getMyDateTime turns
 * the start and end second counts into short month/day time strings for the time line.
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
import com.example.xuedong741.gufengstart.gbean.ActiveBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

public class MyActiveAdapter extends MyBaseAdapter{
    private List<ActiveBean> activeBeanList = new ArrayList<>();
    private BaseActivity activity;
    public MyActiveAdapter(BaseActivity activity){
        this.activity = activity;
    }
    /**
     * Keeps the given list object itself, not a copy, then redraws; a null list would make
     * getCount throw.
     */
    public void updateData(List<ActiveBean> activeBeanList){
        this.activeBeanList = activeBeanList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
      return  activeBeanList.size();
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
        // The bean is read before the row is built, so the position must be below the current list
        // size.
        ActiveBean activeBean = activeBeanList.get(i);

        ViewHolder02 viewHolder02 ;
        // Only a new row inflates the layout and looks up its children; a recycled row gets its
        // holder back from the tag set below, so the same child views are reused.
        if (convertView==null){
            viewHolder02 = new ViewHolder02();
            convertView = getConvertView(activity, R.layout.fragment_active_main_list_item);
            viewHolder02.tv01 = getChildView(R.id.frag_active_main_list_item_tv_title);
            viewHolder02.tv02 = getChildView(R.id.frag_active_main_list_item_tv_sponsor);
            viewHolder02.tv03 = getChildView(R.id.frag_active_main_list_item_tv_time);
            viewHolder02.tv04 = getChildView(R.id.frag_active_main_list_item_tv_city);
            viewHolder02.imgLogo = getChildView(R.id.frag_active_main_list_item_img);
            viewHolder02.imgDes = getChildView(R.id.frag_active_main_list_item_img_online);

            convertView.setTag(viewHolder02);
        }else{
            viewHolder02 = (ViewHolder02) convertView.getTag();
        }


        x.image().bind(viewHolder02.imgLogo, BaseData.HOST + activeBean.getThumb());
        // getType() must not be null. An exact match of the type string selects the first badge
        // and any other value selects the second. Both branches set the image, so a recycled row
        // never keeps the previous item's badge.
        if(activeBean.getType().equals("线上")){
            viewHolder02.imgDes.setImageResource(R.mipmap.xianshang_xhdpi);
        }else{
            viewHolder02.imgDes.setImageResource(R.mipmap.xianxia_xhdpi);
        }
        viewHolder02.tv01.setText(activeBean.getTitle());
        viewHolder02.tv02.setText("主办方:" + activeBean.getSponsor());
        viewHolder02.tv03.setText("时间：" + getMyDateTime(activeBean.getStarttime()) + "~" + getMyDateTime(activeBean.getEndtime()));
        viewHolder02.tv04.setText("城市：" + activeBean.getAddress());
        return convertView;
    }
    private class ViewHolder02{
        TextView tv01,tv02,tv03,tv04;
        ImageView imgLogo,imgDes;
    }
    /**
     * Treats mytime as seconds since the epoch and multiplies by 1000 for Date. For example, 3600
     * becomes 3,600,000 ms, printed as 01/01 01:00 in a UTC zone; the device's default locale and
     * zone apply. A new formatter per call means no SimpleDateFormat instance is shared between
     * calls.
     */
    public String getMyDateTime(long mytime) {
        SimpleDateFormat sdfTwo = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        Date date = new Date(mytime * 1000);
        return sdfTwo.format(date);
    }
}
