/*
 * Fetches one user's fan list from the Member module's myfans action and hands it to the fans
 * view. The constructor registers the presenter with the view. getMyFans posts asynchronously and
 * answers with either a UserBean list or a fixed failure text.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class UserInfoFansPresenter implements TaskDetailContract.ufFansPresenter {
    private TaskDetailContract.ufFansView fansView;

     public UserInfoFansPresenter(TaskDetailContract.ufFansView fansView){
        this.fansView=fansView;
         fansView.setPresenter(this);
     }
    @Override
    public void start() {

    }

    @Override
    public void getMyFans(String userid) {
        MyBaseParams params = new MyBaseParams();
        params.setm("Member");
        params.setA("myfans");
        params.addBodyParameter("userid",userid);
        x.http().post(params, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess){
                    // Parses myResult rather than the raw result string, after the base callback
                    // has run. The TypeToken keeps the ArrayList<UserBean> element type, which a
                    // plain class literal would lose.
                    List<UserBean> userBeanList = new Gson().fromJson(myResult,new TypeToken<ArrayList<UserBean>>(){}.getType());
                    fansView.onSuccess(userBeanList);
                } else {
                    fansView.onError("获取数据失败");
                }
            }
        });
    }
}
