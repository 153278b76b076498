/*
 * Fetches two message lists for one view: getNewFans posts Message/newfans and getDaShang posts
 * Message/getreward, each with only the user id. A successful reply goes to onSuccess tagged
 * NEWFANS or NEWDASHANG, so the view knows which list arrived. A failure goes to onError with text
 * only and no code, so the two failures differ only by their message.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.x;

public class MessagePresenter implements TaskDetailContract.ufMessageP {
    private TaskDetailContract.ufMessageV ufMessageV;
    /**
     * Stores the view and registers this presenter on it, so the view must not be null.
     */
    public MessagePresenter(TaskDetailContract.ufMessageV ufMessageV){
        this.ufMessageV=ufMessageV;
        ufMessageV.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getNewFans(String userid) {

        MyBaseParams params=new MyBaseParams();
        params.setm("Message");
        params.setA("newfans");
        params.addBodyParameter("userid",userid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    ufMessageV.onSuccess(NEWFANS,myResult);
                }else {
                    // The failure text means there are no new fans for now.
                    ufMessageV.onError("暂无新粉丝");
                }
            }
        });
    }

    @Override
    public void getDaShang(String userid) {
        MyBaseParams params=new MyBaseParams();
        params.setm("Message");
        params.setA("getreward");
        params.addBodyParameter("userid",userid);

        x.http().post(params, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    ufMessageV.onSuccess(NEWDASHANG,myResult);
                }else {
                    // The failure text means there is nothing new of this kind for now.
                    ufMessageV.onError("暂无新的打赏");
                }
            }
        });
    }
}
