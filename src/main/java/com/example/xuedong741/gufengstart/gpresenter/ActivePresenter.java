/*
 * Sends activity-related requests as xUtils HTTP POSTs and hands each reply to a
 * TaskDetailContract.activeView. Every method builds a MyBaseParams with an action name and the
 * Activity module and posts it. Its MyNetCommCallback then branches on the inherited isSuccess
 * flag: success goes to onList or onSuccess, failure to onError with myResult. Creating the
 * presenter registers it with the view and at once fetches the full activity list, which is also
 * kept in the public activeBeanList field.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class ActivePresenter implements TaskDetailContract.activePresenter {
    private TaskDetailContract.activeView activeView;
    /**
     * Assigned only by start(); getMyAttention parses into a local list, so this field keeps the
     * unfiltered list.
     */
    public List<ActiveBean> activeBeanList;

    public ActivePresenter(TaskDetailContract.activeView activeView) {
        this.activeView = activeView;
        this.activeView.setPresenter(this);
        // start() runs after setPresenter, so the view already holds this presenter when the first
        // request goes out; every construction costs one network call.
        start();
    }

    @Override
    public void start() {
        MyBaseParams baseParams = new MyBaseParams();
        baseParams.setA("getActivity");
        baseParams.setg("Mobile");
        baseParams.setm("Activity");
        // post returns at once and the callback runs later, so activeBeanList stays null until the
        // first successful reply.
        x.http().post(baseParams, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                // super.onSuccess runs first; the branch then reads the inherited isSuccess and
                // myResult rather than the raw result.
                super.onSuccess(result);
                if (isSuccess) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the ArrayList<ActiveBean> type at
                    // runtime, which Gson needs to build ActiveBean elements instead of generic
                    // maps.
                    activeBeanList = gson.fromJson(myResult, new TypeToken<ArrayList<ActiveBean>>() {
                    }.getType());
                    // true marks the full list; getMyAttention sends false, so the view can tell
                    // the two lists apart.
                    activeView.onList(activeBeanList, true);
                } else {
                    activeView.onError(myResult);
                }
            }
        });
    }


    @Override
    public void getMyAttention() {
        MyBaseParams baseParams = new MyBaseParams();
        baseParams.setA("getActivity");
        baseParams.setg("Mobile");
        baseParams.setm("Activity");
        // Same action as start() plus a userid; getUserInfo() is dereferenced unchecked, so this
        // must run only after user info is set.
        baseParams.addBodyParameter("userid",
                MyApplication.getInstance().getUserInfo().getUserid());
        x.http().post(baseParams, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess) {
                    Gson gson = new Gson();
                    List<ActiveBean> activeBeanList = gson.fromJson(myResult, new TypeToken<ArrayList<ActiveBean>>() {
                    }.getType());
                    activeView.onList(activeBeanList, false);
                } else {
                    activeView.onError(myResult);
                }
            }
        });
    }

    @Override
    public void getMyMessage() {
        MyBaseParams baseParams = new MyBaseParams();
        baseParams.setA("actmessagelist");
        baseParams.setg("Mobile");
        baseParams.setm("Activity");
        baseParams.addBodyParameter("activityid", MyApplication.getInstance().getActivityid());
        x.http().post(baseParams, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess) {
                    // The first argument of onSuccess names the request: 11 here, 1 from
                    // awardActivity and 0 from getMyActiveWork.
                    activeView.onSuccess(11, myResult);
                } else {
                    activeView.onError(myResult);
                }
            }
        });
        // Runs right after the request is queued, before any reply arrives.
        MyLog.e("活动留言获取接口：" + baseParams.toString());
    }

    @Override
    public void awardActivity(String activityid, String worklist) {
        MyBaseParams baseParams = new MyBaseParams();
        baseParams.setA("activityaward");
        baseParams.setm("Activity");
        baseParams.addBodyParameter("userid",
                MyApplication.getInstance().getUserInfo().getUserid());
        baseParams.addBodyParameter("activityid", activityid);
        baseParams.addBodyParameter("worklist", worklist);
        x.http().post(baseParams, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess) {
                    // Passes the raw result string, not myResult as the other success branches do.
                    activeView.onSuccess(1, result);
                } else {
                    activeView.onError(myResult);
                }
            }
        });
    }

    @Override
    public void getMyActiveWork(String activeid) {
        MyBaseParams baseParams = new MyBaseParams();
        baseParams.setA("worklist");
        baseParams.setm("Activity");
        baseParams.addBodyParameter("userid", MyApplication.getInstance().getUserInfo().getUserid());
        baseParams.addBodyParameter("activityid", activeid);
        x.http().post(baseParams, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess) {
                    activeView.onSuccess(0, myResult);
                } else {
                    activeView.onError(myResult);
                }
            }
        });
    }

    @Override
    public void joinActivity(String workid, String activityid) {
        MyBaseParams baseParams = new MyBaseParams();
        baseParams.setA("actwork");
        baseParams.setm("Activity");
        baseParams.addBodyParameter("userid",
                MyApplication.getInstance().getUserInfo().getUserid());
        baseParams.addBodyParameter("workid", workid);
        baseParams.addBodyParameter("activityid", activityid);
        x.http().post(baseParams, new MyNetCommCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (isSuccess) {
                    // Success arrives through onError as the literal "success", so the view's
                    // onError must tell it apart from real error text.
                    activeView.onError("success");
                } else {
                    activeView.onError(myResult);
                }
            }
        });
    }
}
