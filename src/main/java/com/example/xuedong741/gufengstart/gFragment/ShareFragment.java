/*
 * Offers share targets for whatever the host BaseActivity is sharing, and reads the content type
 * and id from the host on each click. The two direct targets go through a SharePresenter whose
 * callback returns to the previous screen once it reports. The circle target is enabled only when
 * the host type is 0. It then pushes a titled tag fragment with a web list of the user's circles.
 */
package com.example.xuedong741.gufengstart.gFragment;

import android.view.View;
import android.widget.ImageView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.gpresenter.SharePresenter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 分享碎片
 */
@ContentView(R.layout.act_share_layout)
public class ShareFragment extends BaseFragment {
    @ViewInject(R.id.act_share_img_circle)
    private ImageView img;

    private BaseActivity activity;
    private SharePresenter presenter;
    /**
     * Set once in initViews from the host type; while it is false, clicks on the circle icon are
     * ignored.
     */
    private boolean canShareToCircle=false;
    public static ShareFragment newInstance(){
        return new ShareFragment();
    }

    @Override
    public void initViews() {
        activity=(BaseActivity)getActivity();
        if(activity.getType()==0){//如果type为0的话，则允许进行分享到圈子操作
            canShareToCircle=true;
            img.setVisibility(View.VISIBLE);
        }
        presenter=new SharePresenter(activity, new OnMyDataChangeListener() {
            @Override
            public void onDataChange(String str) {
                activity.goBack();
            }
        });
    }

    @Override
    public void initDatas() {}

    @Override
    public void initViewOpers() {}

    @Event({R.id.act_share_view,R.id.act_share_img_wx,R.id.act_share_img_pyq,R.id.act_share_img_circle})
    private void viewClick(View v){
        switch (v.getId()){
            case R.id.act_share_view:
                activity.goBack();
                break;
            case R.id.act_share_img_wx://微信分享
                // Both direct share targets call the same presenter method and differ only in the
                // last flag: true here, false in the next case.
                presenter.share(activity.getType(),activity.getShareId(),"汉次元分享","汉次元分享内容",true);
                break;
            case R.id.act_share_img_pyq://朋友圈分享
                presenter.share(activity.getType(),activity.getShareId(),"汉次元分享","汉次元分享内容",false);
                break;
            case R.id.act_share_img_circle://圈子
                if(canShareToCircle){
                    // The circle list page is created with userfor -1, so its circle detail links
                    // take the non-zero branch of WebViewFragment.loadCircleDetail.
                    activity.addfragment(this,
                            BaseTagFragment.newInstance("选择分享到的圈子", null),
                            WebViewFragment.newInstance("/index.php?g=Mobile&m=Index&a=gzcirlcelist&userid="
                                    + MyApplication.getInstance().getUserInfo().getUserid(), -1));
                }
                break;
        }
    }


}
