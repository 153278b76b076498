/*
 * Shows a ranked list of works with a rank number, title, author nickname, gold amount, a
 * one-character kind label and any string tags the work carries. It reuses
 * MyListProductBaseAdapter for the activity reference and the tag styling. As the click listener,
 * it opens WorkDetailActivity for the clicked work. updateData replaces the list and redraws.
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
import com.example.xuedong741.gufengstart.gactivity.WorkDetailActivity;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import com.example.xuedong741.gufengstart.gbean.WorkBean;

import java.util.ArrayList;
import java.util.List;

public class MyListProductAdapter03 extends MyListProductBaseAdapter implements BaseData{
    private List<WorkBean> workBeanList = new ArrayList<>();
    public MyListProductAdapter03(BaseActivity activity) {
        super(activity);
    }
    /**
     * Stores the list object itself, not a copy, and redraws; getView and onItemClick both index
     * into it.
     */
    public void updateData(List<WorkBean> workBeanList){
        this.workBeanList = workBeanList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return workBeanList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WorkBean workBean = workBeanList.get(position);

        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its children; recycled rows take the holder
        // back from the tag.
        if (view==null){
            viewHolder = new ViewHolder();
            view = getConvertView(act, R.layout.fragment_main_show_list_item3);
            viewHolder.linear = getChildView(R.id.frag_main_show_list_item3_lin_tag);
            viewHolder.tvId = getChildView(R.id.frag_main_show_list_item3_user_id);
            viewHolder.tvProName = getChildView(R.id.frag_main_show_list_item3_tv_proname);
            viewHolder.tvFansName = getChildView(R.id.frag_main_show_list_item3_tv_username);
            viewHolder.tvImgTag = getChildView(R.id.frag_main_show_list_item3_img_tag);
            viewHolder.tvGold = getChildView(R.id.frag_main_show_list_item3_tv_gold_num);
            viewHolder.proIcon = getChildView(R.id.frag_main_show_list_item3_img);

            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The rank text is the position plus one, and the default badge is set before the
        // top-three check so reused rows are reset. For example, position 3 shows 4 with the
        // default image.
        viewHolder.tvId.setText(""+(position+1));
        viewHolder.tvId.setBackgroundResource(R.mipmap.paiming_b);
        if (position<3){
            viewHolder.tvId.setBackgroundResource(R.mipmap.paiming);
        }
        // getWork() and its type id must not be null, since a switch on a null String throws
        // NullPointerException. Only ids "1" to "4" set a label; any other id clears it.
        switch (workBean.getWork().getFtypeid()){
            case "1":
                viewHolder.tvImgTag.setText("文");
                break;
            case "2":
                viewHolder.tvImgTag.setText("图");
                break;
            case "3":
                viewHolder.tvImgTag.setText("音");
                break;
            case "4":
                viewHolder.tvImgTag.setText("视");
                break;
            default:
                viewHolder.tvImgTag.setText("");
        }

        // The title comes from the nested work object, while the gold and nickname come from the
        // outer bean.
        viewHolder.tvProName.setText(workBean.getWork().getTitle());
        viewHolder.tvGold.setText(workBean.getGold());
        viewHolder.tvFansName.setText(workBean.getNickname());


        // Emptied first because a recycled row still holds the previous work's tags.
        viewHolder.linear.removeAllViews();

        // A null tag list adds nothing; otherwise one label is added per string, in list order,
        // duplicates included.
        if (workBean.getTag()!=null){
            for (String tag:workBean.getTag()) {
                viewHolder.linear.addView(getMyTagView(tag));
            }
        }
        return view;
    }
    private class ViewHolder {
        private ImageView proIcon;
        private LinearLayout linear;
        private TextView tvId,tvProName,tvFansName,tvImgTag,tvGold;
    }
    /**
     * Unlike in the user adapters, tags here always keep the default background from getTextView.
     */
    private View getMyTagView(String text){
        TextView textView = getTextView();
        textView.setText(text);
        return textView;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Row i opens work i-1, so row 1 shows the first work. The intent carries 201 under second
        // and the work id under detailid.
        Intent intent = new Intent(act, WorkDetailActivity.class);
        intent.putExtra("second",201);
        intent.putExtra("detailid",workBeanList.get(i-1).getWorkid());
        act.startActivity(intent);
    }
}
