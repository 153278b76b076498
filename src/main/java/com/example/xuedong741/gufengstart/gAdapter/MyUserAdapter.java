/*
 * Shows a list of users, one row per UserBean, with the avatar, nickname and signature. updateData
 * swaps in a new list and asks the list view to redraw. getView reuses recycled rows through a
 * holder kept in each row's tag, so the layout is inflated and its children looked up only once
 * per row view.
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
import com.example.xuedong741.gufengstart.gbean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyUserAdapter extends MyBaseAdapter{
    private BaseActivity activity;
    /**
     * Starts empty, so getCount returns 0 before updateData. After that it holds the list
     * reference the caller passed, not a copy, and must not be null because getCount calls size on
     * it.
     */
    private List<UserBean> userBeenList=new ArrayList<>();
    public MyUserAdapter(BaseActivity activity){
        this.activity=activity;
    }
    public void updateData(List<UserBean> userBeenList){
        this.userBeenList=userBeenList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return userBeenList.size();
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
        // Position indexes userBeenList directly, so position 0 is the first user.
        final UserBean userBean=userBeenList.get(position);
        ViewHolder01 viewHolder;
        // Only a new row inflates the layout and looks up its children; a recycled row gets its
        // holder back through getTag.
        if(convertView==null){
            convertView=getConvertView(activity,R.layout.fragment_userinfo_fanslist_item);
            viewHolder=new ViewHolder01();
            viewHolder.tvDes=getChildView(R.id.frag_userinfo_fanslist_item_tv_des);
            viewHolder.tvName=getChildView(R.id.frag_userinfo_fanslist_item_tv_name);
            viewHolder.img=getChildView(R.id.frag_userinfo_fanslist_item_usericon);
            viewHolder.tvDes.setSingleLine();
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder01)convertView.getTag();
        }
        // The avatar address is BaseData.HOST with the user's head image path appended.
        x.image().bind(viewHolder.img, BaseData.HOST+userBean.getHeadimg());
        viewHolder.tvName.setText(userBean.getNickname());
        viewHolder.tvDes.setText(userBean.getSignature());
        return convertView;
    }
    private class ViewHolder01{
        TextView tvDes;
        TextView tvName;
        ImageView img;
    }
}
