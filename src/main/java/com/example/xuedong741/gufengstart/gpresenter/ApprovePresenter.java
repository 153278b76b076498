/*
 * Submits a certification request to the Member module and reports the outcome to a
 * TaskDetailContract.ufApproveV. The constructor registers the presenter with its view. start()
 * does nothing, so no request goes out until approve is called.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.xutils.x;

/**
 * Describe:认证提交
 */

public class ApprovePresenter implements TaskDetailContract.ufApproveP {

    private TaskDetailContract.ufApproveV ufApproveV;

    public ApprovePresenter(TaskDetailContract.ufApproveV view) {
        this.ufApproveV = view;
        ufApproveV.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void approve(String userid, String realname, String identitynum, String type, String content, HashMap<String, String> resultPathMap) {
        MyBaseParams baseParams = new MyBaseParams();
        baseParams.setm("Member");
        baseParams.setA("certification");
        baseParams.addBodyParameter("userid", userid);
        // userid and type are always sent; the three fields below are added only when non-null, so
        // one call serves each certification kind.
        baseParams.addBodyParameter("type", type);
        //区分各种认证情况
        if (realname != null) {
            baseParams.addBodyParameter("realname", realname);
        }
        if (identitynum != null) {
            baseParams.addBodyParameter("identitynum", identitynum);
        }
        if (content != null) {
            baseParams.addBodyParameter("content", content);
        }
        // Each map value goes under the repeated key img[], keys are ignored and order follows
        // HashMap iteration; an empty map sends no images, a null map throws NullPointerException.
        Iterator iter = resultPathMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String val = resultPathMap.get(key);
            baseParams.addBodyParameter("img[]", val);
        }
        x.http().post(baseParams, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess) {
                    // Echoes type so the view knows which certification succeeded; failure shows a
                    // fixed network-error message, not the server's text.
                    ufApproveV.onSuccess(type);
                } else {
                    ufApproveV.onError("网络问题，通信失败！");
                }
            }
        });
    }
}
