/*
 * Shows a product category's second-level tabs above a shared web page, and turns the user's tab,
 * sort and filter choices into a work-list URL for that page. The top-level menu id arrives in the
 * fragment arguments, and initViews sends it to the presenter. The presenter's onSuccess adds one
 * radio button per returned sub-menu, and each button's view id is that sub-menu's typeid. The
 * listeners set in initViewOpers update currentItem02, hot and currentItem03, then loadUrl
 * rebuilds the query from those fields and currentItem01. The ranking tab swaps the web page for a
 * ranking list fragment instead, and setWebViewFragment must be called before any listener fires
 * because both paths use that page.
 */
package com.example.xuedong741.gufengstart.gFragment.gwork;

import android.os.Bundle;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.WebViewFragment;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.ProductListSMenuBean;
import com.example.xuedong741.gufengstart.gpresenter.RankPresenter;
import com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract;
import com.example.xuedong741.gufengstart.gpresenter.WorkPresenter;
import com.example.xuedong741.gufengstart.gutils.MyLog;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.tag_product_list_tag02)
public class ProductSecondListTopTag02Fragment extends BaseFragment implements TaskDetailContract.workView {

    /////////////---------布局控件的声明---------////////////////
    @ViewInject(R.id.tag_product_list_tag02_img_back)
    private ImageView imgBack;

    /////////////---------RadioGroup 与 RadioButton的声明 ---------////////////////
    @ViewInject(R.id.tag_product_list_tag02_rb01)
    private RadioButton radioButtonSecondAll;

    @ViewInject(R.id.tag_product_list_tag02_rg)
    private RadioGroup radioGroup;

    @ViewInject(R.id.tag_product_list_tag02_hos_linear)
    private LinearLayout linearLayout;

    @ViewInject(R.id.tag_product_list_tag02_hos_linear_img)
    private ImageView imageView;

    /**
     * True while the original-only filter is on; each tap on linearLayout flips it and sets
     * currentItem03 to 1 exactly when it becomes true.
     */
    private Boolean isOriginal = false;
        ///////////---------分类菜单 1 选中的菜单id---------////////////////
    private int currentItem01;
    /**
     * 0 means the fixed "all" button; any other value is the checked button's id, which
     * getRadioButton set to the sub-menu typeid.
     */
    private int currentItem02 = 0;

    /**
     * Target of every loadUrl call, and the view hidden or shown when the ranking list is swapped
     * in or out.
     */
    private WebViewFragment webViewFragment;

    public void setWebViewFragment(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    /**
     * initViews reads "menu" back as currentItem01, so a fragment created without these arguments
     * has nothing for getArguments() to return there.
     */
    public static ProductSecondListTopTag02Fragment newInstance(int menu){
        ProductSecondListTopTag02Fragment productSecondListTopTag02Fragment = new ProductSecondListTopTag02Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("menu",menu);
        productSecondListTopTag02Fragment.setArguments(bundle);
        return productSecondListTopTag02Fragment;
    }

    @Override
    public void initViews() {
        secondActivity = ((SecondActivity) getActivity());
        //--- 获取传递过来的，选中的一级菜单id
        currentItem01 = getArguments().getInt("menu");
        // A presenter already given through setPresenter is kept; only when none exists is a
        // WorkPresenter made here.
        if(presenter==null){
            presenter = new WorkPresenter(this);
        }
        // Requests the sub-menus for this top-level id, passed as a string; the reply arrives in
        // onSuccess or onError.
        presenter.getWorkMent(currentItem01+"");
        radioButtonSecondAll.setChecked(true);
        //---  默认选择 热门
        radioButton01.setChecked(true);
    }

    @Override
    public void initDatas() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void initViewOpers() {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped only after this branch, so it is read as the old state: from
                // off, the icon becomes select_reveal02 and currentItem03 becomes 1; from on, both
                // return to select_reveal01 and 0.
                if (isOriginal){
                    imageView.setImageResource(R.mipmap.select_reveal01);
                    currentItem03 = 0;
                }else {
                    imageView.setImageResource(R.mipmap.select_reveal02);
                    currentItem03 = 1;
                }
                isOriginal =  !isOriginal;
                loadUrl();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The "all" button maps to 0, which loadUrl treats as filtering by the top-level
                // id alone; for any dynamic button, checkedId already is its typeid.
                if(checkedId==R.id.tag_product_list_tag02_rb01){
                    currentItem02 = 0;
                }else {
                    currentItem02 = checkedId;
                }
                loadUrl();
            }
        });
        radioGroup01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any new choice first hides the ranking list and shows the web page again; for
                // rb04 a later transaction shows the list once more, so it ends up on top.
                if(productListFragment != null){

                    manager.beginTransaction()
                            .hide(productListFragment)
                            .show(webViewFragment)
                            .commit();
                }
                // hot becomes 0 (no extra filter), 1 (adds &hot=1) or 2 (adds &isguanzhu=1), and
                // loadUrl then applies it.
                switch (checkedId){
                    case R.id.frag_product_list_tag_rb01:
                        hot = 0;
                        break;
                    case R.id.frag_product_list_tag_rb02:
                        hot = 1;
                        break;
                    case R.id.frag_product_list_tag_rb03:
                        hot = 2;
                        break;
                    case R.id.frag_product_list_tag_rb04:
                        MyLog.e("排行榜");
                        // The ranking list is built once with the top-level id and given a
                        // RankPresenter; later selections only show it again.
                        if(productListFragment == null){
                            productListFragment = ProductListFragment.newInstance(""+currentItem01);
                            new RankPresenter(productListFragment);
                            manager.beginTransaction()
                                    .add(R.id.main_act_with_margen,productListFragment)
                                    .hide(webViewFragment)
                                    .commit();
                        }else {
                            manager.beginTransaction()
                                    .show(productListFragment)
                                    .hide(webViewFragment)
                                    .commit();
                        }
                        // Returns before loadUrl, so the web page is not reloaded and hot keeps
                        // its previous value.
                        return;
                }
                loadUrl();
            }
        });
    }
    /**
     * Sort choice from radioGroup01: 0, 1 or 2, read only by loadUrl.
     */
    private int hot = 0;
    private int currentItem03 = 0;
    /**
     * Example: with currentItem01 5, currentItem02 12, hot 1, currentItem03 1 and user id 7, this
     * yields HOST +
     * "/index.php?g=Mobile&m=Work&a=workList&ftypeid=5&typeid=12&hot=1&original=1&userid=7".
     */
    private void loadUrl(){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(BaseData.HOST);
        // With no sub-menu chosen, the top-level id goes in typeid; otherwise it moves to ftypeid
        // and the sub-menu id takes typeid.
        if(currentItem02==0){
            stringBuffer.append("/index.php?g=Mobile&m=Work&a=workList&typeid=").append(currentItem01);
        }else {
            stringBuffer.append("/index.php?g=Mobile&m=Work&a=workList&ftypeid=").append(currentItem01)
                    .append("&typeid=").append(currentItem02);
        }
        // hot 1 and hot 2 exclude each other, while the original filter is added on its own.
        if (hot == 1) stringBuffer.append("&hot=1");
        if(currentItem03 == 1)  stringBuffer.append("&original=1");
        if(hot == 2) stringBuffer.append("&isguanzhu=1");
        // Dereferences the stored user without a check, so this expects a logged-in user.
        stringBuffer.append("&userid=").append(MyApplication.getInstance().getUserInfo().getUserid());
        webViewFragment.loadMyUrl(stringBuffer.toString());
    }

    /**
     * Builds a text-only tab: the null button drawable removes the radio circle, and the id comes
     * from Integer.parseInt(typeid), which throws NumberFormatException for a non-numeric typeid.
     */
    private RadioButton getRadioButton(String text,String typeid){
        RadioButton radioButton = new RadioButton(getActivity());
        radioButton.setText(text);
        radioButton.setTextColor(getResources().getColorStateList(R.color.tag_text_checked_color_product));
        radioButton.setBackgroundResource(R.drawable.selector_hscrollview_backcolor);
        radioButton.setTextSize(15);
        ViewGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.MATCH_PARENT);
        radioButton.setLayoutParams(layoutParams);
        radioButton.setButtonDrawable(null);
        radioButton.setPadding(20,0,20,0);
        radioButton.setId(Integer.parseInt(typeid));
        return radioButton;
    }


    
    /////////////---------P层的声明 ---------////////////////
    private TaskDetailContract.workPresenter presenter;

    @Override
    public void onPresenterUploadSuccess() {

    }

    /**
     * Each menu is appended after the buttons already in radioGroup, so a repeated reply adds the
     * same tabs again.
     */
    @Override
    public void onSuccess(List<ProductListSMenuBean> data) {
        for(ProductListSMenuBean menuBean : data){
            radioGroup.addView(getRadioButton(menuBean.getName(),menuBean.getTypeid()));
        }
    }

    @Override
    public void onError(String data) {
        // On failure only the log is written, and the group keeps just its layout buttons.
        MyLog.e("获取二级菜单失败："+data);
    }

    
    /////////////---------接口方法的实现 ---------////////////////
    @Override
    public void setPresenter(TaskDetailContract.workPresenter presenter) {
        // initViews checks this field, so a presenter set here first replaces the default
        // WorkPresenter.
        this.presenter = presenter;

    }

    private SecondActivity secondActivity;

    /////////////---------RadioButton ---------////////////////
    @ViewInject(R.id.frag_product_list_tag_rb01)
    private RadioButton radioButton01;

    @ViewInject(R.id.frag_product_list_tag_rg)
    private RadioGroup radioGroup01;

    private ProductListFragment productListFragment;
}
