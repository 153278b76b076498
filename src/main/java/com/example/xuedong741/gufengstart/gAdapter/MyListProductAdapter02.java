/*
 * Shows a ranked list of users with an avatar, rank number, name, gold amount and flag tags, using
 * its own row layout and a fixed placeholder text in the fan name field. Like the other product
 * adapters, it takes the activity and the tag styling from MyListProductBaseAdapter. It also
 * handles item clicks, opening SecondActivity for the clicked user. updateData replaces the list
 * and redraws.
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

public class MyListProductAdapter02 extends MyListProductBaseAdapter implements BaseData{
    private List<UserBean> userBeenList = new ArrayList<>();

    public MyListProductAdapter02(BaseActivity activity) {
        super(activity);
    }
    /**
     * Keeps the caller's list object rather than a copy; a null list would make getCount throw.
     */
    public void updateData(List<UserBean> userBeenList){
        this.userBeenList = userBeenList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return userBeenList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserBean user  = userBeenList.get(position);
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched for its children; a recycled row takes its
        // holder from the tag.
        if (view==null){
            viewHolder = new ViewHolder();
            view = getConvertView(act, R.layout.fragment_main_show_list_item2);
            viewHolder.linear = getChildView(R.id.frag_main_show_list_item2_lin_tag);
            viewHolder.tvId = getChildView(R.id.frag_main_show_list_item2_user_id);
            viewHolder.tvUserName = getChildView(R.id.frag_main_show_list_item2_tv_username);
            viewHolder.tvFansName = getChildView(R.id.frag_main_show_list_item2_tv_fansname);
            viewHolder.fansIcon = getChildView(R.id.frag_main_show_list_item2_tv_fansstar);
            viewHolder.tvGold = getChildView(R.id.frag_main_show_list_item2_tv_gold_num);
            viewHolder.userIcon = getChildView(R.id.frag_main_show_list_item2_user_icon);

            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The rank text is the position plus one, so position 2 shows 3.
        viewHolder.tvId.setText(""+(position+1));
        // The fan name field always gets the same fixed text here, whatever the user.
        viewHolder.tvFansName.setText("等待数据");

        x.image().bind(viewHolder.userIcon, BaseData.HOST+user.getHeadimg());

        viewHolder.tvId.setText(""+(position+1));
        viewHolder.tvUserName.setText(user.getNickname());
        viewHolder.tvGold.setText(user.getGold());

        // Reset to the default rank background first, so a recycled row does not keep the
        // top-three look; only positions 0 to 2 get the other image.
        viewHolder.tvId.setBackgroundResource(R.mipmap.paiming_b);
        if (position<3){
            viewHolder.tvId.setBackgroundResource(R.mipmap.paiming);
        }

        // Clearing first drops tags left on a recycled row by an earlier user.
        viewHolder.linear.removeAllViews();
        // A flag adds a tag only when it equals the string 1, so null means no tag. The VIP tag
        // alone gets a drawable; the others pass -1.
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
            viewHolder.linear.addView(getMyTagView("V",R.drawable.draw_tv_tag_orange_back));
        }

        return view;
    }
    private class ViewHolder {
        private ImageView userIcon,fansIcon;
        private LinearLayout linear;
        private TextView tvId,tvUserName,tvFansName,tvGold;
    }

    /**
     * Any id above zero replaces the default background from getTextView, while -1 keeps it.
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
        // Clicked row i maps to bean i-1, so row 1 opens the first user. The intent carries 121
        // under second and the user id under userid.
        Intent intent = new Intent(act, SecondActivity.class);
        intent.putExtra("second",121);
        intent.putExtra("userid",userBeenList.get(i-1).getUserid());
        act.startActivity(intent);
    }
}
