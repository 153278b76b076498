/*
 * Shows a ranked list of users with an avatar, rank number, name, fan, work and gold counts, plus
 * a row of small tag labels built from the user's flags. It inherits the activity reference and
 * the tag TextView styling from MyListProductBaseAdapter. It also acts as the list's item click
 * listener, opening SecondActivity for the clicked user. updateData replaces the list and redraws.
 */
package com.example.xuedong741.gufengstart.gAdapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import com.example.xuedong741.gufengstart.gbean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyListProductAdapter01 extends MyListProductBaseAdapter implements BaseData{
    private List<UserBean> userBeanList = new ArrayList<>();

    public MyListProductAdapter01(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        return userBeanList.size();
    }
    /**
     * Stores the given list object itself, not a copy, then redraws; getView and onItemClick both
     * index into it.
     */
    public void updateData(List<UserBean> userBeanList){
        this.userBeanList = userBeanList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserBean user = userBeanList.get(position);
        ViewHolder viewHolder;
        // Inflation and child lookups happen only for a fresh row; recycled rows get their holder
        // back from the tag.
        if (view==null){
            viewHolder = new ViewHolder();
            view = getConvertView(act, R.layout.fragment_main_show_list_item);

            viewHolder.linear = getChildView(R.id.act_main_show_list_item_lin_tag);
            viewHolder.tvId = getChildView(R.id.frag_main_show_list_item_user_id);
            viewHolder.tvUserName = getChildView(R.id.act_main_show_list_item_tv_username);
            viewHolder.tvFansNum = getChildView(R.id.act_main_show_list_item_tv_fans_num);
            viewHolder.tvProducts = getChildView(R.id.act_main_show_list_item_tv_product_num);
            viewHolder.tvGold = getChildView(R.id.act_main_show_list_item_tv_gold_num);
            viewHolder.userIcon = getChildView(R.id.frag_main_show_list_item_user_icon);

            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        x.image().bind(viewHolder.userIcon,BaseData.HOST+user.getHeadimg());

        // The rank shown is the position plus one, so position 0 shows 1.
        viewHolder.tvId.setText(""+(position+1));
        viewHolder.tvUserName.setText(user.getNickname());
        viewHolder.tvFansNum.setText(user.getFansnum());
        viewHolder.tvProducts.setText(user.getWorks());
        viewHolder.tvGold.setText(user.getBegolds());

        // The default badge is set first because a recycled row may still carry the top-rank
        // background; positions 0, 1 and 2 then switch to the other image.
        viewHolder.tvId.setBackgroundResource(R.mipmap.paiming_b);
        if (position<3){
            viewHolder.tvId.setBackgroundResource(R.mipmap.paiming);
        }

        // Recycled rows still hold the previous user's tags, so the container is emptied before
        // new tags are added.
        viewHolder.linear.removeAllViews();
        viewHolder.linear.removeAllViews();
        // Each flag counts only when it equals the string 1, so a null or any other value adds no
        // tag. Tags appear in this fixed order.
        if ("1".equals((user.getIsbusiness()))){
            viewHolder.linear.addView(getMyTagView("商",-1));
        }
        if ("1".equals((user.getIsrealyer()))){
            viewHolder.linear.addView(getMyTagView("实",-1));
        }
        if ("1".equals((user.getIscreator()))){
            viewHolder.linear.addView(getMyTagView("创",-1));
        }
        if ("1".equals((user.getIsvip()))){
            // Only the VIP tag passes a drawable; the others pass -1 and keep the default
            // background from getTextView.
            viewHolder.linear.addView(getMyTagView("V",R.drawable.draw_tv_tag_orange_back));
        }
        return view;
    }
    private class ViewHolder {
        private ImageView userIcon;
        private LinearLayout linear;
        private TextView tvId,tvUserName,tvFansNum,tvProducts,tvGold;
    }
    /**
     * An id of zero or below leaves the background chosen in getTextView.
     */
    private View getMyTagView(String text,int id){
        TextView textView = getTextView();
        textView.setText(text);
        if (id>0)
            textView.setBackgroundResource(id);
        return textView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position is shifted down by one, so row 1 opens the first user in the list.
        // The intent carries 121 under second and the user's id under userid.
        Intent intent = new Intent(act, SecondActivity.class);
        intent.putExtra("second",121);
        intent.putExtra("userid",userBeanList.get(i-1).getUserid());
        act.startActivity(intent);
    }
}
