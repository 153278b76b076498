/*
 * Builds a title bar for a detail screen. The title and an optional right-hand label come from the
 * fragment arguments, while the share id and type are read from the hosting activity. newInstance
 * packs the two strings, initViews caches the activity and its values, and initDatas fills the
 * bar, so the share click relies on initViews having run. The back button hands navigation to the
 * activity.
 */
package com.example.xuedong741.gufengstart.gFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_detail_web)
public class BaseTagFragment extends BaseFragment {
   @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.util_userinfo_dt_tv_right)
    private TextView tvSET;
    @ViewInject(R.id.util_userinfo_dt_img_right)
    private ImageView imgShare;
    private int type;
    private String shareid;
    private BaseActivity secondActivity;
    /**
     * rTitle may be null, which leaves both right-hand widgets hidden.
     */
    public static BaseTagFragment newInstance(String title,String rTitle){
        BaseTagFragment fragment=new BaseTagFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        bundle.putString("rTitle",rTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        // The host must be a BaseActivity, because the cast fails for any other activity.
        secondActivity=(BaseActivity)getActivity();
        type=secondActivity.getType();
        shareid=secondActivity.getShareId();
    }

    @Override
    public void initDatas() {
        Bundle bundle=getArguments();
        tvTitle.setText(bundle.getString("title"));
        String rTitle=bundle.getString("rTitle");
        // A label equal to the share literal shows the share icon; any other non-null label is
        // shown as text on the right.
        if(rTitle!=null){
            if(rTitle.equals("分享")){
                imgShare.setVisibility(View.VISIBLE);
                imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share id and type are handed to the activity before ShareFragment is
                        // added to the main_act_with_margen container.
                        secondActivity.setmyshare(shareid,type);
                        secondActivity.addfragment(R.id.main_act_with_margen,null,ShareFragment.newInstance());
                    }
                });
            }else {
                tvSET.setVisibility(View.VISIBLE);
                tvSET.setText(rTitle);
            }
        }
    }

    @Override
    public void initViewOpers() {

    }
    @Event({R.id.util_userinfo_dt_img_back})
    private void myClick(View v){
        switch (v.getId()){
            case R.id.util_userinfo_dt_img_back:
                secondActivity.goBack();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
