/*
 * Sends a user's profile changes to the server's Member module under the uptinfo action, and
 * reports the outcome to the edit view it is built with. The constructor links view and presenter
 * both ways, so the view can call editMyInfo. That method posts asynchronously and answers through
 * the view's onSuccess or through onError with a fixed text.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.x;

public class UserInfoEditPresenter implements TaskDetailContract.ufEditP {

    private TaskDetailContract.ufEditView editView;

    public UserInfoEditPresenter(TaskDetailContract.ufEditView editView) {
        this.editView = editView;
        editView.setPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void editMyInfo(String userid, String headimg,String nickname, String signature, String sex, String address) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Member");
        params.setA("uptinfo");
        params.addBodyParameter("userid",userid);
        // Only userid is always sent. Each other field is added only when it is non-null, so
        // passing null leaves that key out of the request body.
        if (headimg!=null){
            params.addBodyParameter("headimg",headimg);
        }
        if (nickname!=null){
            params.addBodyParameter("nickname",nickname);
        }
        if (signature!=null){
            params.addBodyParameter("signature",signature);
        }
        if (sex!=null){
            params.addBodyParameter("sex",sex);
        }

        if (address!=null){
            params.addBodyParameter("address",address);
        }
        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    editView.onSuccess();
                } else {
                    editView.onError("信息修改失败");
                }
            }
        });
        // This runs as soon as post returns, without waiting for the asynchronous response.
        MyLog.e(params.toString());
    }
}
