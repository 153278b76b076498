/*
 * Shows a search screen where a spinner picks a resource type and a text box holds the query, and
 * turns them into a server search path that a WebViewFragment displays. The type given to
 * newInstance is read back in onResume to preset the spinner. A type of 5 or more hides the
 * spinner and loads the full listing at once. The result fragment comes from setWebViewFragment,
 * which has to be called before onResume takes that branch or a search is clicked, since both call
 * it directly.
 */
package com.example.xuedong741.gufengstart.gFragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseFragment;
import com.example.xuedong741.gufengstart.gbase.MyApplication;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索碎片
 */
@ContentView(R.layout.fragment_search_tag)
public class SearchFragment extends BaseFragment {
    //资源类型选择
    @ViewInject(R.id.frag_search_type)
    private Spinner spinner;
    //标题栏文字
    @ViewInject(R.id.util_userinfo_dt_tv_title)
    private TextView tvTitle;
    //搜索文字
    @ViewInject(R.id.frag_search_et_content)
    private EditText etContent;
    //搜索按钮
    @ViewInject(R.id.frag_search_tv_search)
    private TextView tvSearch;
    private ArrayAdapter<CharSequence> typeAdapter;
    //宿主activity
    private SecondActivity secondActivity;
    //搜索到的内容显示碎片
    private WebViewFragment webViewFragment;

    /**
     * Stores the type in the arguments bundle so it survives the fragment being recreated;
     * onResume reads it back with a default of 0.
     */
    public static SearchFragment newInstance(int type){
        SearchFragment searchFragment=new SearchFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type", type);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }
    @Override
    public void initViews() {
        tvTitle.setText("搜  索");
        secondActivity=(SecondActivity)getActivity();
        // The spinner entries come from the typeofsearch array resource, and each position is sent
        // to the server as the type parameter plus one.
        typeAdapter = ArrayAdapter.createFromResource(
                secondActivity, R.array.typeofsearch, R.layout.util_spinner_textview);
        typeAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(typeAdapter);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void initViewOpers() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //根据type决定spinner的选择值
        int type=getArguments().getInt("type", 0);
        // Types 0 to 4 are used as spinner positions. Any other type forces position 3, so the
        // request carries type=4 and no searchval.
        if(type<5){
            spinner.setSelection(type);
        }else{//隐藏spinner，并且全部展示内容
            spinner.setSelection(3);
            spinner.setVisibility(View.GONE);
            StringBuffer sbuffer=new StringBuffer();
            sbuffer.append("/index.php?g=Mobile&m=Index&a=search");
            sbuffer.append("&type=").append(spinner.getSelectedItemPosition()+1);
            sbuffer.append("&userid=").append(MyApplication.getInstance().getUserInfo().getUserid());
            webViewFragment.loadMyUrl(sbuffer.toString());
        }

    }

    @Event({R.id.util_userinfo_dt_img_back,R.id.frag_search_tv_search})
    private void viewClick(View view){
        switch (view.getId()){
            case R.id.util_userinfo_dt_img_back:
                secondActivity.goBack();
                break;
            case R.id.frag_search_tv_search:
                // The text is trimmed before the empty check, so input of only spaces counts as
                // empty. Uri.encode keeps spaces or & in the query from breaking the query string;
                // for example position 2 and "a b" give ...&type=3&searchval=a%20b&userid=....
                String searchval=etContent.getText().toString().trim();
                if(TextUtils.isEmpty(searchval)){
                    ToastS("搜索内容不能为空");
                }else{
                    StringBuffer buffer=new StringBuffer();
                    buffer.append("/index.php?g=Mobile&m=Index&a=search");
                    buffer.append("&type=").append(spinner.getSelectedItemPosition()+1);
                    buffer.append("&searchval=").append(Uri.encode(searchval));
                    buffer.append("&userid=").append(MyApplication.getInstance().getUserInfo().getUserid());
                    //加载显示内容
                    webViewFragment.loadMyUrl(buffer.toString());
                }
                break;
        }
    }

    public void setWebViewFragment(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }
}
