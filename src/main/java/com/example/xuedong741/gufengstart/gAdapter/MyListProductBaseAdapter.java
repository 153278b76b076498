/*
 * Base for the ranked product lists. It keeps the activity for inflating rows and starting
 * screens, serves as the list's item click listener, and builds styled tag labels. Its count of
 * 10, null row view and empty click handler are defaults that the shown subclasses override.
 */
package com.example.xuedong741.gufengstart.gAdapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.MyBaseAdapter;

public class MyListProductBaseAdapter extends MyBaseAdapter implements AdapterView.OnItemClickListener{
    protected BaseActivity act;
    public MyListProductBaseAdapter(BaseActivity activity ){
        act = activity;
    }
    /**
     * Redraws without changing the data, for when the current list was changed in place.
     */
    public void update(){
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Each call makes a fresh label with wrapped width, full parent height and a 10 px end margin.
     * The text is 10 sp, centered, with 10 px side padding, on the accent tag background that
     * callers may replace.
     */
    protected TextView getTextView(){
        TextView textView = new TextView(act);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMarginEnd(10);
        textView.setLayoutParams(params);
        textView.setTextColor(act.getResources().getColor(R.color.colorWrite));
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(10,0,10,0);
        textView.setBackgroundResource(R.drawable.draw_tv_tag_accent_back);
        return textView;
    }
}
