/*
 * Fetches several leaderboard lists from the server for a view and hands each reply back tagged
 * with a constant telling the view which list it belongs to. Every ranking method builds a
 * MyBaseParams with module "Member" and a per-list action, adds userid and any filter values as
 * body parameters, and posts it through x.http(). The callback runs the superclass onSuccess
 * first, then reads the inherited myResult and isSuccess fields and picks a TYPE_ constant from
 * the request's filter values, which are final so the anonymous callback can capture them. The
 * view is bound once in the constructor and receives every result or error.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.x;

import static com.example.xuedong741.gufengstart.gpresenter.TaskDetailContract.rankV.*;

public class RankPresenter implements TaskDetailContract.rankP {

    /**
     * The only view this presenter reports to; every onSuccess and onError call in the callbacks
     * below goes here.
     */
    private TaskDetailContract.rankV rankV;

    public RankPresenter(TaskDetailContract.rankV rankV) {
        this.rankV = rankV;
        // Registers this presenter with the view right away, so the view can call the ranking
        // methods as soon as construction returns.
        rankV.setPresenter(this);
    }

    /**
     * Empty: nothing is requested on start, so the view must call one of the ranking methods
     * itself.
     */
    @Override
    public void start() {

    }

    /**
     * 个人奖杯传值
     */
    @Override
    public void rankOfUser(String userid, final String type) {
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        // Action userrewardrank; type is sent as given and also decides the tag of the reply.
        rankParams.setA("userrewardrank");
        rankParams.addBodyParameter("userid",userid);
        rankParams.addBodyParameter("type",type);
        // The request is asynchronous and its reply reaches the view only through the onSuccess
        // override below; no other callback method is overridden in this class.
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                // The superclass handling runs first; the branches below then read the inherited
                // myResult and isSuccess fields rather than the raw result string.
                super.onSuccess(result);
                // Logs the reply under tag paihang before dispatching, with the calling method's
                // name as the message prefix.
                MyLog.d("paihang","rankOfUser"+myResult);
                if (isSuccess) {
                    // Only the exact string "1" maps to TYPE_FY_USER_GET; any other type, for
                    // example "2" or "0", is reported as TYPE_FY_USER_SEND.
                    if (type.equals("1")) {
                        rankV.onSuccess(TYPE_FY_USER_GET, myResult);
                    }else{
                        rankV.onSuccess(TYPE_FY_USER_SEND, myResult);
                    }
                }else{
                    // The error path mirrors the tag choice above so the view can tell which of
                    // the two lists failed; the message is the fixed text for failed data
                    // retrieval.
                    if (type.equals("1")){
                        rankV.onError(TYPE_FY_USER_GET,"获取数据失败");
                    }else{
                        rankV.onError(TYPE_FY_USER_SEND,"获取数据失败");
                    }
                }
            }
        });
    }

    /**
     * 创作之星杯传值
     */
    @Override
    public void rankOfWork(String userid, final String type) {
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        // Same request shape as rankOfUser but with action workrank; here type selects one of
        // three tags.
        rankParams.setA("workrank");
        rankParams.addBodyParameter("userid",userid);
        rankParams.addBodyParameter("type",type);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfWork"+myResult);
                if (isSuccess) {
                    // Three-way choice: "1" gives TYPE_FY_WORK_ALL, "2" gives TYPE_FY_WORK_WEAK,
                    // and everything else falls through to TYPE_FY_WORK_MONTH, so "3" and "9" both
                    // land on the month tag.
                    if (type.equals("1")) {
                        rankV.onSuccess(TYPE_FY_WORK_ALL, myResult);
                    }else if (type.equals("2")){
                        rankV.onSuccess(TYPE_FY_WORK_WEAK, myResult);
                    }else{
                        rankV.onSuccess(TYPE_FY_WORK_MONTH, myResult);
                    }
                }else{
                    // Same mapping as the success branch, so a failed month request is reported
                    // under the tag its data would have used.
                    if (type.equals("1")){
                        rankV.onError(TYPE_FY_WORK_ALL,"获取数据失败");
                    }else if (type.equals("2")){
                        rankV.onError(TYPE_FY_WORK_WEAK,"获取数据失败");
                    }else{
                        rankV.onError(TYPE_FY_WORK_MONTH,"获取数据失败");
                    }
                }
            }
        });
    }

    /**
     * 明人堂传值
     */
    @Override
    public void rankOfMinRenTang(String userid) {
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        // Action mingren with only userid; there is a single list, so no filter parameter is sent
        // and the fixed tag TYPE_MRT is used for both outcomes.
        rankParams.setA("mingren");
        rankParams.addBodyParameter("userid",userid);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfMinRenTang"+myResult);
                if (isSuccess) {
                    rankV.onSuccess(TYPE_MRT, myResult);
                }else{
                    rankV.onError(TYPE_MRT,"获取数据失败");
                }
            }
        });
    }

    /**
     * 获得作品奖杯排行传值
     */
    @Override
    public void rankOfWUG(String userid, final String ftypeid) {
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        // Action rewardrank filtered by ftypeid; the reply is tagged with one of four
        // TYPE_USER_GET_ constants.
        rankParams.setA("rewardrank");
        rankParams.addBodyParameter("userid",userid);
        rankParams.addBodyParameter("ftypeid",ftypeid);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfWUG"+myResult);
                if (isSuccess) {
                    // Only ftypeid "1" through "4" are matched; a value such as "5" hits no case,
                    // so the view receives neither onSuccess nor onError for that request.
                    switch (ftypeid) {
                        case "1":
                            rankV.onSuccess(TYPE_USER_GET_WEN, myResult);
                            break;
                        case "2":
                            rankV.onSuccess(TYPE_USER_GET_TU, myResult);
                            break;
                        case "3":
                            rankV.onSuccess(TYPE_USER_GET_YIN, myResult);
                            break;
                        case "4":
                            rankV.onSuccess(TYPE_USER_GET_SHI, myResult);
                            break;
                    }
                }else{
                    // The error switch uses the same four keys, so unmatched ftypeid values
                    // produce no view call here either.
                    switch (ftypeid) {
                        case "1":
                            rankV.onError(TYPE_USER_GET_WEN,"获取数据失败");
                            break;
                        case "2":
                            rankV.onError(TYPE_USER_GET_TU,"获取数据失败");
                            break;
                        case "3":
                            rankV.onError(TYPE_USER_GET_YIN,"获取数据失败");
                            break;
                        case "4":
                            rankV.onError(TYPE_USER_GET_SHI,"获取数据失败");
                            break;
                    }
                }
            }
        });
    }

    /**
     * 获得用户创作之最排行传值
     */
    @Override
    public void rankOfWUS(String userid, final String ftypeid) {
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        // Action creatorrank with the same ftypeid handling as rankOfWUG, but reported under the
        // TYPE_USER_SEND_ constants.
        rankParams.setA("creatorrank");
        rankParams.addBodyParameter("userid",userid);
        rankParams.addBodyParameter("ftypeid",ftypeid);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfWUS"+myResult);
                if (isSuccess) {
                    // ftypeid "1" to "4" select WEN, TU, YIN and SHI in that order; any other
                    // value produces no callback.
                    switch (ftypeid) {
                        case "1":
                            rankV.onSuccess(TYPE_USER_SEND_WEN, myResult);
                            break;
                        case "2":
                            rankV.onSuccess(TYPE_USER_SEND_TU, myResult);
                            break;
                        case "3":
                            rankV.onSuccess(TYPE_USER_SEND_YIN, myResult);
                            break;
                        case "4":
                            rankV.onSuccess(TYPE_USER_SEND_SHI, myResult);
                            break;
                    }
                }else{
                    switch (ftypeid) {
                        case "1":
                            rankV.onError(TYPE_USER_SEND_WEN,"获取数据失败");
                            break;
                        case "2":
                            rankV.onError(TYPE_USER_SEND_TU,"获取数据失败");
                            break;
                        case "3":
                            rankV.onError(TYPE_USER_SEND_YIN,"获取数据失败");
                            break;
                        case "4":
                            rankV.onError(TYPE_USER_SEND_SHI,"获取数据失败");
                            break;
                    }
                }
            }
        });
    }

    /**
     * 获得单个作品奖杯排行传值
     */
    @Override
    public void rankOfWW(String userid, final String ftypeid, final String ranktype) {
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        rankParams.setA("workrewardrank");
        rankParams.addBodyParameter("userid",userid);
        rankParams.addBodyParameter("ftypeid",ftypeid);
        // Two filters are sent, ftypeid and ranktype; both are final because the callback combines
        // them to pick the tag.
        rankParams.addBodyParameter("ranktype",ranktype);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfWW"+myResult);
                if (isSuccess) {
                    // The two values are joined as strings and matched as one key, ftypeid first
                    // and ranktype second: "2" plus "3" gives "23", which is TYPE_WORK_TU_MONTH.
                    // Within each ftypeid 1 to 4, ranktype 1, 2 and 3 map to ALL, WEEK and MONTH;
                    // any key outside these twelve, for example "14" or "51", triggers no view
                    // call.
                    switch (ftypeid+ranktype) {
                        case "11":
                            rankV.onSuccess(TYPE_WORK_WEN_ALL, myResult);
                            break;
                        case "12":
                            rankV.onSuccess(TYPE_WORK_WEN_WEEK, myResult);
                            break;
                        case "13":
                            rankV.onSuccess(TYPE_WORK_WEN_MONTH, myResult);
                            break;
                        case "21":
                            rankV.onSuccess(TYPE_WORK_TU_ALL, myResult);
                            break;
                        case "22":
                            rankV.onSuccess(TYPE_WORK_TU_WEEK, myResult);
                            break;
                        case "23":
                            rankV.onSuccess(TYPE_WORK_TU_MONTH, myResult);
                            break;
                        case "31":
                            rankV.onSuccess(TYPE_WORK_YIN_ALL, myResult);
                            break;
                        case "32":
                            rankV.onSuccess(TYPE_WORK_YIN_WEEK, myResult);
                            break;
                        case "33":
                            rankV.onSuccess(TYPE_WORK_YIN_MONTH, myResult);
                            break;
                        case "41":
                            rankV.onSuccess(TYPE_WORK_SHI_ALL, myResult);
                            break;
                        case "42":
                            rankV.onSuccess(TYPE_WORK_SHI_WEEK, myResult);
                            break;
                        case "43":
                            rankV.onSuccess(TYPE_WORK_SHI_MONTH, myResult);
                            break;
                    }
                }else{
                    // Same twelve keys on failure, keeping success and error tags paired for each
                    // ftypeid and ranktype combination.
                    switch (ftypeid+ranktype) {
                        case "11":
                            rankV.onError(TYPE_WORK_WEN_ALL,"获取数据失败");
                            break;
                        case "12":
                            rankV.onError(TYPE_WORK_WEN_WEEK,"获取数据失败");
                            break;
                        case "13":
                            rankV.onError(TYPE_WORK_WEN_MONTH,"获取数据失败");
                            break;
                        case "21":
                            rankV.onError(TYPE_WORK_TU_ALL,"获取数据失败");
                            break;
                        case "22":
                            rankV.onError(TYPE_WORK_TU_WEEK,"获取数据失败");
                            break;
                        case "23":
                            rankV.onError(TYPE_WORK_TU_MONTH,"获取数据失败");
                            break;
                        case "31":
                            rankV.onError(TYPE_WORK_YIN_ALL,"获取数据失败");
                            break;
                        case "32":
                            rankV.onError(TYPE_WORK_YIN_WEEK,"获取数据失败");
                            break;
                        case "33":
                            rankV.onError(TYPE_WORK_YIN_MONTH,"获取数据失败");
                            break;
                        case "41":
                            rankV.onError(TYPE_WORK_SHI_ALL,"获取数据失败");
                            break;
                        case "42":
                            rankV.onError(TYPE_WORK_SHI_WEEK,"获取数据失败");
                            break;
                        case "43":
                            rankV.onError(TYPE_WORK_SHI_MONTH,"获取数据失败");
                            break;
                    }
                }
            }
        });

    }
}
