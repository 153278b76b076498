/*
 * Sends a single collect request: guanzhu posts Member/mycollect with a user id, an id and a type,
 * and hands the callback's myResult to the listener's onDataChange. isSuccess is never checked, so
 * the listener receives the result of failed replies as well and must tell them apart itself.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.glistener.OnMyDataChangeListener;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.x;

public class CollectPresenter {
    /**
     * Receives every reply. It is set only in the constructor, so it must be non-null before
     * guanzhu is called.
     */
    private OnMyDataChangeListener onMyDataChangeListener;

    public CollectPresenter(OnMyDataChangeListener onMyDataChangeListener){
       this.onMyDataChangeListener=onMyDataChangeListener;
    }

    public void guanzhu(String userid,String id,String type){
        MyBaseParams params=new MyBaseParams();
        params.setm("Member");
        params.setA("mycollect");
        params.addBodyParameter("userid",userid);
        params.addBodyParameter("type",type);
        params.addBodyParameter("id",id);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                onMyDataChangeListener.onDataChange(myResult);
            }
        });
    }
}
