/*
 * Shows a single work's detail page. For "second" code 201 it puts a header with a share label
 * above a web page for the work; any other code adds no fragments. The web fragment gets its
 * header through setTagFragment before both are added, and fragment tags are built as in
 * SecondActivity.
 */
package com.example.xuedong741.gufengstart.gactivity;

import android.app.Fragment;
import android.content.Intent;

import com.example.xuedong741.gufengstart.R;
import com.example.xuedong741.gufengstart.gFragment.BaseTagFragment;
import com.example.xuedong741.gufengstart.gFragment.WebViewFragment;
import com.example.xuedong741.gufengstart.gbase.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_second_main)
public class WorkDetailActivity extends BaseActivity {

    @Override
    public void initViews(){
        Intent intent = getIntent();
       int second= intent.getIntExtra("second", -1);
        BaseTagFragment tag;
        WebViewFragment web;
         String id;
        switch (second){
            case 201:
                id = intent.getStringExtra("detailid");
                setmyshare(id,0);
                // The URL takes the work id from the inherited shareId, read after setmyshare with
                // type 0, plus currentuserid.
                web =WebViewFragment.newInstance("/index.php?g=Mobile&m=Work&a=detail&workid="+shareId+"&userid="+currentuserid,intent.getIntExtra("webviewmanagert",-1));
                tag = BaseTagFragment.newInstance("作品详情","分享");
                web.setTagFragment(tag);
                // Null means no fragment is being left when the page first opens.
                addfragment(null,tag,web);
                break;
        }
    }
    @Override
    public void initDatas(){}

    @Override
    public void initViewOpers(){}

    public void addfragment(Fragment formfragment,Fragment top,Fragment with){
         addFragment(formfragment,R.id.act_second_main_top,top,R.id.act_second_main_with_tag,with,with.getClass().getSimpleName()+ System.currentTimeMillis());
    }

    @Override
    public void addfragment(int containview, Fragment formfragment, Fragment tofragment) {
        addFragment(containview,formfragment,tofragment,tofragment.getClass().getSimpleName()+ System.currentTimeMillis());
    }
}
