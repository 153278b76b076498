/*
 * Reads and edits a user's business record and its goods for ufBusinessV. getMyBussiness parses
 * myResult as one BusinessBean object rather than a list, addBusiness posts eight fields to the
 * addGoods action, and delGoods posts only goodsid. Both edits report success through
 * onAddSuccess, true for an add and false for a delete. Every failure goes to onError with a
 * message specific to the method.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbean.BusinessBean;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;

import org.xutils.x;

/**
 * 类描述：企业信息presenter
 */

public class UserInfoBussinessPresenter implements TaskDetailContract.ufBusinessP {

    private TaskDetailContract.ufBusinessV ufBusinessV=null;

    public UserInfoBussinessPresenter(TaskDetailContract.ufBusinessV ufBusinessV){
        this.ufBusinessV=ufBusinessV;
        // Calls setPresenter on the parameter rather than the field; both refer to the same view,
        // which now holds this presenter.
        ufBusinessV.setPresenter(this);
    }


    @Override
    public void getMyBussiness(String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("mybusiness");
        params.addBodyParameter("userid", userid);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){
                    Gson gson=new Gson();
                    // fromJson with a Class builds a single BusinessBean, so myResult must hold
                    // one JSON object. A JSON array would make Gson throw.
                    BusinessBean businessBean=gson.fromJson(myResult, BusinessBean.class);
                    ufBusinessV.onSuccess(businessBean);

                }else {
                    ufBusinessV.onError("获取数据失败");
                }
            }
        });
    }

    @Override
    public void addBusiness(String userid, String businessid, String name, String thumb, String url, String listorder, String content,String tui) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("addGoods");

        // All eight values are sent as body fields under their own names, and listorder and tui
        // travel as Strings like the rest.
        params.addBodyParameter("userid",userid);
        params.addBodyParameter("businessid",businessid);
        params.addBodyParameter("name", name);
        params.addBodyParameter("thumb", thumb);
        params.addBodyParameter("url", url);
        params.addBodyParameter("listorder", listorder);
        params.addBodyParameter("content", content);
        params.addBodyParameter("tui", tui);

        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){

                    // true marks the add case of the shared callback.
                    ufBusinessV.onAddSuccess(true);

                }else {
                    ufBusinessV.onError("添加商品失败");
                }
            }
        });
    }

    @Override
    public void delGoods(final String goodsid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("delgoods");
        params.addBodyParameter("goodsid", goodsid);
        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(isSuccess){

                    // false marks the delete case. goodsid is not passed back, so the view must
                    // keep track of which item it asked to delete.
                    ufBusinessV.onAddSuccess(false);

                }else {
                    ufBusinessV.onError("删除商品失败");
                }
            }
        });
    }

    @Override
    public void start() {

    }
}
