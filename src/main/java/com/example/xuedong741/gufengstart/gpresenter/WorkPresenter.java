/*
 * Loads second-level work menus and publishes a work for the work view. getWorkMent posts ftypeid
 * to Work/ztype and returns a list of ProductListSMenuBean. release posts the full form to
 * Work/sendmywork and only signals success or failure. The constructor registers with the view and
 * then calls start().
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbean.ProductListSMenuBean;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.x;

public class WorkPresenter implements TaskDetailContract.workPresenter{
    private TaskDetailContract.workView workView;

    public WorkPresenter(TaskDetailContract.workView workView){
        this.workView = workView;
        workView.setPresenter(this);
        // Like ActivePresenter, this one calls start() from its constructor. start() is empty
        // here, but anything added to it will run before the caller holds the presenter.
        start();
    }
    @Override
    public void start() {

    }

    @Override
    public void getWorkMent(String ftypeid) {
        MyBaseParams params = new MyBaseParams();
        params.setA("ztype");
        params.setm("Work");
        params.addBodyParameter("ftypeid",ftypeid);
        x.http().post(params,new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    // Uses TypeToken<List>, which Gson fills with its default list implementation;
                    // the parsed list goes straight to onSuccess.
                    List<ProductListSMenuBean> listMenu = new Gson().fromJson(myResult,new TypeToken<List<ProductListSMenuBean>>(){}.getType());
                    workView.onSuccess(listMenu);
                } else {
                    // The failure path forwards myResult itself instead of a fixed message, so
                    // whatever text the base callback left there is what the view shows.
                    workView.onError(myResult);
                }
            }
        });
        // Logs the request parameters right after post returns, without waiting for the
        // asynchronous response.
        MyLog.d("获取二级菜单连接"+params.toString());
    }

    /**
     * 作品发布
     */
    @Override
    public void release(String userid, String isoriginal, String typeid, String author, String title, String introduce, String content, String tag, String type) {
        // Every field is added unconditionally, unlike the null checks in editMyInfo, so callers
        // supply all nine values.
        MyBaseParams params = new MyBaseParams();
        params.setm("Work");
        params.setA("sendmywork");
        params.addBodyParameter("userid",userid);
        params.addBodyParameter("isoriginal",isoriginal);
        params.addBodyParameter("typeid",typeid);
        params.addBodyParameter("author",author);
        params.addBodyParameter("title",title);
        params.addBodyParameter("introduce",introduce);
        params.addBodyParameter("content",content);
        params.addBodyParameter("tag",tag);
        params.addBodyParameter("type",type);
        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    workView.onPresenterUploadSuccess();
                } else {
                    workView.onError("发布失败");
                }
            }
        });
        MyLog.w("作品发布的连接"+params.toString());
    }
}
