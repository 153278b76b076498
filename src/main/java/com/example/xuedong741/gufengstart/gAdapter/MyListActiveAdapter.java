/*
 * Adapts a list of activity beans to the activity row layout, filling in a thumbnail, a two-way
 * type badge, the title, sponsor, time and city. updateData swaps the list and redraws, and
 * getView reuses rows through a holder kept in the view's tag.
 */
package com.example.xuedong741.gufengstart.gAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;
import com.example.xuedong741.gufengstart.gbean.ActiveBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyListActiveAdapter extends MyBaseAdapter implements BaseData{
    private List<ActiveBean> currentBeans = new ArrayList<>();
    private BaseActivity activity;
    private class ViewHolder {
        private ImageView imgShow,imgInLine;
        private TextView tvTitle,tvTime,tvSponsor,tvCity;
    }
    public MyListActiveAdapter(BaseActivity activity){
        this.activity =activity;
    }
    /**
     * Keeps the passed list object, not a copy; getCount and getView read it directly, so a null
     * list throws.
     */
    public void updateData(List<ActiveBean> currentBeans){
        this.currentBeans = currentBeans;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return currentBeans.size();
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
        // The position must be below the current list size.
        ActiveBean  activeBean = currentBeans.get(i);
        ViewHolder viewHolder;
        // Only new rows inflate the layout and look up their children; recycled rows recover the
        // holder from the tag.
        if (convertView==null){
            viewHolder  = new ViewHolder();
            convertView = getConvertView(activity, R.layout.fragment_active_main_list_item);

            viewHolder.imgShow= getChildView(R.id.frag_active_main_list_item_img);
            viewHolder.imgInLine= getChildView(R.id.frag_active_main_list_item_img_online);
            viewHolder.tvTitle = getChildView(R.id.frag_active_main_list_item_tv_title);
            viewHolder.tvTime = getChildView(R.id.frag_active_main_list_item_tv_time);
            viewHolder.tvSponsor = getChildView(R.id.frag_active_main_list_item_tv_sponsor);
            viewHolder.tvCity = getChildView(R.id.frag_active_main_list_item_tv_city);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        x.image().bind(viewHolder.imgShow,BaseData.HOST+activeBean.getThumb());
        // getType() must be non-null. An exact match of the type string chooses the first badge
        // and any other value the second. Both branches set the image, so reused rows don't keep
        // stale badges.
        if(activeBean.getType().equals("线上")){
            viewHolder.imgInLine.setImageResource(R.mipmap.xianshang_xhdpi);
        }else{
            viewHolder.imgInLine.setImageResource(R.mipmap.xianxia_xhdpi);
        }
        viewHolder.tvTitle.setText(activeBean.getTitle());
        viewHolder.tvSponsor.setText("主办方："+activeBean.getSponsor());
        // Start and end are joined exactly as the getters return them, with no date formatting.
        // For example, values 100 and 200 give the time prefix followed by 100-200.
        viewHolder.tvTime.setText("时间："+activeBean.getStarttime()+"-"+activeBean.getEndtime());
        viewHolder.tvCity.setText("城市："+activeBean.getAddress());
        return convertView;
    }
}
