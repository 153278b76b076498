package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gutils.MyLog;
import com.example.xuedong741.gufengstart.net.MyBaseParams;
import com.example.xuedong741.gufengstart.net.MyNetCommCallback;

import org.xutils.x;

/**
 * Every view callback carries an integer code that tells the view which ranking list the data
 * belongs to. The codes 0 to 25 are split across the methods below without overlap, so a new list
 * needs a code that none of them already uses.
 */
public class RankPresenter implements TaskDetailContract.rankP {

    private TaskDetailContract.rankV rankV;

    /**
     * Registers itself on the view at once, so rankV must be non-null and the view holds this
     * presenter before any request is made.
     */
    public RankPresenter(TaskDetailContract.rankV rankV) {
        this.rankV = rankV;
        rankV.setPresenter(this);
    }

    /**
     * Nothing is loaded on start; each ranking is fetched only when its method is called.
     */
    @Override
    public void start() {

    }

    /**
     * 个人奖杯传值
     */
    @Override
    public void rankOfUser(String userid, final String type) {
        // Reports under code 0 when type is "1" and under code 1 for any other type, on success
        // and failure alike. type must not be null, because the callback calls type.equals on it.
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        rankParams.setA("userrewardrank");
        rankParams.addBodyParameter("userid",userid);
        rankParams.addBodyParameter("type",type);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                // This call comes before myResult and isSuccess are read; every callback in this
                // class keeps that order.
                super.onSuccess(result);
                MyLog.d("paihang","rankOfUser"+myResult);
                if (isSuccess) {
                    if (type.equals("1")) {
                        rankV.onSuccess(0, myResult);
                    }else{
                        rankV.onSuccess(1, myResult);
                    }
                }else{
                    if (type.equals("1")){
                        rankV.onError(0,"获取数据失败");
                    }else{
                        rankV.onError(1,"获取数据失败");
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
        // type "1" maps to code 4, "2" to code 2 and anything else to code 3. The codes do not
        // follow the order of type.
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        rankParams.setA("workrank");
        rankParams.addBodyParameter("userid",userid);
        rankParams.addBodyParameter("type",type);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfWork"+myResult);
                if (isSuccess) {
                    if (type.equals("1")) {
                        rankV.onSuccess(4, myResult);
                    }else if (type.equals("2")){
                        rankV.onSuccess(2, myResult);
                    }else{
                        rankV.onSuccess(3, myResult);
                    }
                }else{
                    if (type.equals("1")){
                        rankV.onError(4,"获取数据失败");
                    }else if (type.equals("2")){
                        rankV.onError(2,"获取数据失败");
                    }else{
                        rankV.onError(3,"获取数据失败");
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
        // This list takes no type argument, so success and failure always use code 5.
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        rankParams.setA("mingren");
        rankParams.addBodyParameter("userid",userid);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfMinRenTang"+myResult);
                if (isSuccess) {
                    rankV.onSuccess(5, myResult);
                }else{
                    rankV.onError(5,"获取数据失败");
                }
            }
        });
    }

    /**
     * 获得作品奖杯排行传值
     */
    @Override
    public void rankOfWUG(String userid, final String ftypeid) {
        // ftypeid "1" to "4" maps to codes 6 to 9 (code = 5 + ftypeid, so "3" gives 8). Any other
        // value reaches neither onSuccess nor onError, and a null ftypeid makes the switch throw
        // NullPointerException.
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        rankParams.setA("rewardrank");
        rankParams.addBodyParameter("userid",userid);
        rankParams.addBodyParameter("ftypeid",ftypeid);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfWUG"+myResult);
                if (isSuccess) {
                    switch (ftypeid) {
                        case "1":
                            rankV.onSuccess(6, myResult);
                            break;
                        case "2":
                            rankV.onSuccess(7, myResult);
                            break;
                        case "3":
                            rankV.onSuccess(8, myResult);
                            break;
                        case "4":
                            rankV.onSuccess(9, myResult);
                            break;
                    }
                }else{
                    switch (ftypeid) {
                        case "1":
                            rankV.onError(6,"获取数据失败");
                            break;
                        case "2":
                            rankV.onError(7,"获取数据失败");
                            break;
                        case "3":
                            rankV.onError(8,"获取数据失败");
                            break;
                        case "4":
                            rankV.onError(9,"获取数据失败");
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
        // Same scheme as rankOfWUG, shifted to codes 10 to 13 (code = 9 + ftypeid, so "2" gives
        // 11). Any other ftypeid gets no callback.
        MyBaseParams rankParams = new MyBaseParams();
        rankParams.setm("Member");
        rankParams.setA("creatorrank");
        rankParams.addBodyParameter("userid",userid);
        rankParams.addBodyParameter("ftypeid",ftypeid);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfWUS"+myResult);
                if (isSuccess) {
                    switch (ftypeid) {
                        case "1":
                            rankV.onSuccess(10, myResult);
                            break;
                        case "2":
                            rankV.onSuccess(11, myResult);
                            break;
                        case "3":
                            rankV.onSuccess(12, myResult);
                            break;
                        case "4":
                            rankV.onSuccess(13, myResult);
                            break;
                    }
                }else{
                    switch (ftypeid) {
                        case "1":
                            rankV.onError(10,"获取数据失败");
                            break;
                        case "2":
                            rankV.onError(11,"获取数据失败");
                            break;
                        case "3":
                            rankV.onError(12,"获取数据失败");
                            break;
                        case "4":
                            rankV.onError(13,"获取数据失败");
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
        rankParams.addBodyParameter("ranktype",ranktype);
        x.http().post(rankParams, new MyNetCommCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLog.d("paihang","rankOfWW"+myResult);
                if (isSuccess) {
                    // The key is the two strings joined, so only a single-character ftypeid "1" to
                    // "4" with a ranktype "1" to "3" can match. A longer value, such as ranktype
                    // "12", gives "112" and gets no callback. Each ftypeid owns a block of three
                    // codes starting at 14 + 3 × (ftypeid − 1): ranktype "2" takes the first, "3"
                    // the second and "1" the last. For example, ftypeid "2" with ranktype "1"
                    // gives 17 + 2 = 19.
                    switch (ftypeid+ranktype) {
                        case "11":
                            rankV.onSuccess(16, myResult);
                            break;
                        case "12":
                            rankV.onSuccess(14, myResult);
                            break;
                        case "13":
                            rankV.onSuccess(15, myResult);
                            break;
                        case "21":
                            rankV.onSuccess(19, myResult);
                            break;
                        case "22":
                            rankV.onSuccess(17, myResult);
                            break;
                        case "23":
                            rankV.onSuccess(18, myResult);
                            break;
                        case "31":
                            rankV.onSuccess(22, myResult);
                            break;
                        case "32":
                            rankV.onSuccess(20, myResult);
                            break;
                        case "33":
                            rankV.onSuccess(21, myResult);
                            break;
                        case "41":
                            rankV.onSuccess(25, myResult);
                            break;
                        case "42":
                            rankV.onSuccess(23, myResult);
                            break;
                        case "43":
                            rankV.onSuccess(24, myResult);
                            break;
                    }
                }else{
                    // Failure codes mirror the success table above and must change together with
                    // it.
                    switch (ftypeid+ranktype) {
                        case "11":
                            rankV.onError(16,"获取数据失败");
                            break;
                        case "12":
                            rankV.onError(14,"获取数据失败");
                            break;
                        case "13":
                            rankV.onError(15,"获取数据失败");
                            break;
                        case "21":
                            rankV.onError(19,"获取数据失败");
                            break;
                        case "22":
                            rankV.onError(17,"获取数据失败");
                            break;
                        case "23":
                            rankV.onError(18,"获取数据失败");
                            break;
                        case "31":
                            rankV.onError(22,"获取数据失败");
                            break;
                        case "32":
                            rankV.onError(20,"获取数据失败");
                            break;
                        case "33":
                            rankV.onError(21,"获取数据失败");
                            break;
                        case "41":
                            rankV.onError(25,"获取数据失败");
                            break;
                        case "42":
                            rankV.onError(23,"获取数据失败");
                            break;
                        case "43":
                            rankV.onError(24,"获取数据失败");
                            break;
                    }
                }
            }
        });

    }
}
