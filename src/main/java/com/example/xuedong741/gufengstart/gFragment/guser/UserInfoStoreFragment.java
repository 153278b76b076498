/*
 * Hosts a WebViewFragment that lists a user's works or collected items, switched by type through a
 * radio group. newInstance puts a mode and an ftypeid in the arguments, and setStore chooses
 * collections instead of works. initViews picks the title and a base URL ending in a type
 * parameter, builds the web fragment for type 1 and wires each radio button to reload the same web
 * view with its type number. initDatas then places the web fragment in its container. Mode 0 hides
 * the radio group, uses the given ftypeid and returns before any radio wiring.
 */
package com.example.xuedong741.gufengstart.gFragment.guser;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.WebViewFragment;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_userinfo_store)
public class UserInfoStoreFragment extends BaseFragment {

    public static UserInfoStoreFragment newInstance(int web, String ftypeid) {

        UserInfoStoreFragment fragment = new UserInfoStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("webviewmanagert", web);
        bundle.putString("ftypeid", ftypeid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        secondActivity = (SecondActivity) getActivity();
        // Works on a clone of the activity's user bean, a separate object from the one the
        // activity holds.
        currentBean= secondActivity.getUserBean().clone();
        if (getArguments() != null) {
            // Without arguments, or without the key, CURRENTWEB keeps its default of -1.
            CURRENTWEB = getArguments().getInt("webviewmanagert", CURRENTWEB);
        }

        // Example: newInstance(0, "2") loads the mywork page with ftypeid=2 and sets the
        // picture-contest title. An ftypeid outside "1" to "4" leaves the title unchanged.
        if (CURRENTWEB == 0) {
            radioGroup.setVisibility(View.GONE);
            myUrl = "/index.php?g=Mobile&m=Member&a=mywork&userid=" + currentBean.getUserid() + "&ftypeid=";
            webViewFragment = WebViewFragment.newInstance(myUrl + getArguments().getString("ftypeid"), CURRENTWEB);
            switch (getArguments().getString("ftypeid")) {
                case "1": {
                    tvTitle.setText("选择文章参赛");
                }
                break;
                case "2": {
                    tvTitle.setText("选择图片参赛");
                }
                break;
                case "3": {
                    tvTitle.setText("选择音乐参赛");
                }
                break;
                case "4": {
                    tvTitle.setText("选择视频参赛");
                }
                break;
            }
            // Returning here skips the radio setup, so in mode 0 the type cannot be changed.
            return;
        }
        // The first button is checked before the listener is attached, so this fires no reload.
        // The web fragment already starts on type 1.
        radioButton.setChecked(true);
        // setStore has to be called before initViews runs, because isStore is read only here.
        if (isStore) {
            tvTitle.setText("我的收藏");
            myUrl = "/index.php?g=Mobile&m=Member&a=mycollect&userid=" + currentBean.getUserid() + "&worktype=";
            webViewFragment = WebViewFragment.newInstance(myUrl + "1", CURRENTWEB);
        } else {
            if (currentBean.getUserid().equals(MyApplication.getInstance().getUserInfo().getUserid())) {
                tvTitle.setText("作品中心");
            } else {
                tvTitle.setText(currentBean.getNickname() + "的作品中心");
            }
            // The fifth button is hidden for works, so only the collection view offers type 5.
            viewById(R.id.frag_userinfo_store_rb_05).setVisibility(View.GONE);
            myUrl = "/index.php?g=Mobile&m=Member&a=mywork&userid=" + currentBean.getUserid() + "&ftypeid=";
            webViewFragment = WebViewFragment.newInstance(myUrl + "1", CURRENTWEB);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: in the collection view, checking rb_03 loads the mycollect URL with
                // worktype=3 into the same WebViewFragment without replacing it.
                switch (checkedId) {
                    case R.id.frag_userinfo_store_rb_05: {
                        webViewFragment.loadMyUrl(myUrl + "5");
                    }
                    break;
                    case R.id.frag_userinfo_store_rb_04: {
                        webViewFragment.loadMyUrl(myUrl + "4");
                    }
                    break;
                    case R.id.frag_userinfo_store_rb_03: {
                        webViewFragment.loadMyUrl(myUrl + "3");
                    }
                    break;
                    case R.id.frag_userinfo_store_rb_02: {
                        webViewFragment.loadMyUrl(myUrl + "2");
                    }
                    break;
                    case R.id.frag_userinfo_store_rb_01: {
                        webViewFragment.loadMyUrl(myUrl + "1");
                    }
                    break;
                }
            }
        });

    }

    @Override
    public void initDatas() {
        // Relies on initViews having already built webViewFragment. It is put into the
        // fu_store_web container with replace.
        manager.beginTransaction().replace(R.id.fu_store_web, webViewFragment).commit();
    }

    @Override
    public void initViewOpers() {

    }

    public void setStore(boolean store) {
        isStore = store;
    }

    private WebViewFragment webViewFragment;


    @Event({R.id.util_userinfo_dt_img_back})
    private void myFragmentClick(View v) {
        switch (v.getId()) {
            case R.id.util_userinfo_dt_img_back: {
                secondActivity.goBack();
            }
            break;
        }
    }
    private UserBean currentBean;
    private boolean isStore = false;
    private String myUrl;
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.frag_userinfo_store_rg)
    private RadioGroup radioGroup;
    @ViewInject(R.id.frag_userinfo_store_rb_01)
    private RadioButton radioButton;
    private SecondActivity secondActivity;
    /**
     * Passed to WebViewFragment.newInstance unchanged in every branch of initViews.
     */
    private int CURRENTWEB = -1;//CURRENTWEB为0 就是发文章的界面

}
