/*
 * Groups, screen by screen, a pair of nested interfaces: a presenter contract of request methods,
 * almost all taking plain Strings, and a view contract whose callbacks receive the parsed result
 * or an error message. BaceView's type parameter lets each view accept only its own presenter, and
 * every presenter contract extends BacePresenter, so each presenter also has start(). Results come
 * back as callbacks rather than return values. Where one view serves several requests, either a
 * separate callback per request or an int type code tells them apart, and the codes are kept as
 * constants inside the contract.
 */
package com.example.xuedong741.gufengstart.gpresenter;

import com.example.xuedong741.gufengstart.gbean.AchieveBean;
import com.example.xuedong741.gufengstart.gbean.ActiveBean;
import com.example.xuedong741.gufengstart.gbean.BusinessBean;
import com.example.xuedong741.gufengstart.gbean.CircleBean;
import com.example.xuedong741.gufengstart.gbean.MessageBean;
import com.example.xuedong741.gufengstart.gbean.OrganizationBean;
import com.example.xuedong741.gufengstart.gbean.ProductListSMenuBean;
import com.example.xuedong741.gufengstart.gbean.UserBean;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 任务中心契约类
 */
public class TaskDetailContract {

    /**
     * Base for every presenter contract below. Only ActivePresenter does work in start() (it loads
     * the activity list), and its constructor calls it; the other presenters leave it empty.
     */
    interface BacePresenter{
        void start();
    }

    /**
     * T ties each view to its own presenter contract, so setPresenter only accepts the matching
     * presenter. The presenters call it from their constructors, LoginPresenter from registerLoginView.
     */
    interface BaceView<T>{
        void setPresenter(T presenter);
    }


    //留言
    public interface ufMessageV extends BaceView<ufMessageP>{
        /**
         * onError takes no type code, so failures of getDaShang and getNewFans arrive through the
         * same callback, while onSuccess separates its two results by type.
         */
        void onError(String err);
        void onSuccess(int type,String result);//type==0,请求粉丝信息；type==1,请求大赏

    }

    public interface ufMessageP extends BacePresenter{
        /**
         * The values 0 and 1 match the type codes noted on ufMessageV.onSuccess. As interface
         * fields they are public static final whether or not the modifiers are written, so callers
         * can read them as ufMessageP.NEWFANS.
         */
        static final int NEWFANS=0;
        static final int NEWDASHANG=1;
        //获取大赏信息
        void getDaShang(String userid);
        void getNewFans(String userid);
    }


    //任务主界面
    public interface activeView extends BaceView<activePresenter>{
        void onError(String errInfo);
        void onList(List<ActiveBean> result,boolean isMyWork);//显示活动列表的方法
        void onDetail(ActiveBean result);//显示活动详情的方法
        void onSuccess(int type,String result);//加入、领奖成功回调

    }

    public interface activePresenter extends BacePresenter{
        void getMyActiveWork(String activityid);//获取我的活动列表
        void awardActivity(String activityid,String worklist);//领取奖励
        void joinActivity(String workid,String activityid);//加入活动
        void getMyAttention();
        void getMyMessage();
    }


    //我的活动
    public interface ufActiveV extends BaceView<ufActiveP>{
        void onSuccess(List<ActiveBean> activeBeanList);
        void onError(String error);
    }

    public interface ufActiveP extends BacePresenter{
        void getMyActivity(String userid);
    }


    //驳回
    public interface ufApproveV extends BaceView<ufApproveP>{
        void onError(String err);
        void onSuccess(String oldids);


    }

    public interface ufApproveP extends BacePresenter{

        void approve(String userid,String realname,String identitynum,String type,String content, HashMap<String,String> resultPathMap);

    }



    //用户信息界面
    public interface userView extends BaceView<userPresenter>{
        /**
         * The two codes, 0 and 1, are declared beside onSuccessType, which is this view's only
         * int-coded callback. onSuccess and onError carry no code.
         */
        static final int TYPE_ATTENTION=0;
        static final int TYPE_QIANDAO=1;
        void onError(String err);
        void onSuccess(UserBean result);
        void onSuccessType(int type,String result);

    }

    public interface userPresenter extends BacePresenter{
        void getUserInfo(String userid);
        void payAttention(String id,String fromuserid,String type);//关注或取消关注
        void qiandao(String userid);
    }



    //作品
    public interface workView extends BaceView<workPresenter>{
        void onError(String err);
        void onSuccess(List<ProductListSMenuBean> result);
        void onPresenterUploadSuccess();

    }

    public interface workPresenter extends BacePresenter{
        void getWorkMent(String ftypeid);
        void release(String userid,String isoriginal,String typeid,String author,String title,String introduce,String content,String tag,String type);
    }



    //登陆页
    public interface  loginView extends BaceView<loginPresenter>{
        void ongetCodeSuccess();
        void onCheckCodeSuccess();
        void onSuccess(UserBean result);
        void onError(String err);
    }

    public interface loginPresenter extends BacePresenter{
        void getCode(String phoneNumber);
        void checkWxCode(String code);
        void checkcode(String phoneNumber, String code);
        void register(String userName, String pass, String nickName, String headimg, String isorganization, String sex, String unionid, String friendCode);
        void editPase(String userid,String pass);
        void registerLoginView(loginView loginView);

        void login(String phonenum,String pass);

    }



    //个人信息界面
    public interface  ufAchieveView extends BaceView<ufAchievePresenter>{
        /**
         * UserInfoAchievePresenter sends the getMyAchievements result to onSuccess and the
         * reChoiceMyAchieve result to the argument-less onCheckSuccess. Both failures go to this
         * one onError, told apart only by their message text.
         */
        void onSuccess(List<AchieveBean> beanList);
        void onCheckSuccess();
        void onError(String err);

    }

    public  interface ufAchievePresenter extends BacePresenter{
        void getMyAchievements(String userid);
        void reChoiceMyAchieve(String userid,String achvid);
    }


    //我的关注

    public interface ufAttentionView extends BaceView<ufAttentionPresenter>{
        /**
         * The raw List holds a different element type for each code, as UserInfoAttentionPresenter
         * sends them: 1 UserBean, 2 ActiveBean, 3 CircleBean, 4 TagBean. An implementation must
         * check type before casting elements, and onError uses the same codes, so a failed tag
         * request arrives as onError(4, ...).
         */
        void onSuccess(int type,List act);
        void onError(int type,String err);
    }
    public interface ufAttentionPresenter extends BacePresenter{
        void getAttentionUser(String userid);
        void getAttentionActive(String userid);
        void getAttentionInvination(String userid);
        void getAttentionTag(String userid);
    }


    //个人信息界面
    public interface ufFansView extends BaceView<ufFansPresenter>{
        void onSuccess(List<UserBean> userBeanList);
        void onError(String err);
    }

    public interface ufFansPresenter extends BacePresenter{
        void getMyFans(String userid);
    }




    //我的组织
    public interface ufOrganizationPresenter extends BacePresenter{
        void getMyOrganization(String userid);
        void messageList(String userid);
        void organizationMember(String userid);
        void searchUserInfo(String nickname,String organizationid);
        void sendOrganization(String touserid,String fromuserid);
        void receiveOrganization(String status,String messageid);
        void leaveOrganization(String userid,String organizationid);

    }

    /**
     * Unlike ufAttentionView, this view tells results apart by which callback fires:
     * organizations, messages or user-search hits. All of them share one untyped onError.
     */
    public interface ufOrganizationView extends BaceView<ufOrganizationPresenter>{
        void onError(String err);
        void onSuccess(List<OrganizationBean> beanList);
        void onMessageSuccess(List<MessageBean> beanList);
        void onUserSearchSuccess(List<UserBean> beanList);
    }





    //企业信息界面
    public interface ufBusinessV extends BaceView<ufBusinessP>{
        void onSuccess(BusinessBean businessBean);
        /**
         * isAdd is true after UserInfoBussinessPresenter.addBusiness succeeds and false after its
         * delGoods succeeds, so this one callback reports both kinds of goods edit.
         */
        void onAddSuccess(boolean isAdd);
        void onError(String err);
    }

    public interface ufBusinessP extends BacePresenter{
        void getMyBussiness(String userid);
        void addBusiness(String userid,String businessid,String name,String thumb,String url,String listorder,String content,String tui);
        void delGoods(String goodsid);
    }




    //我的圈子
    public interface ufCircleV extends BaceView<ufCircleP>{
        /**
         * UserInfoCirclePresenter fills onSuccess from getMyCircle and onManagerSuccess from
         * getMyManagerCircle. onLoadSuccess answers both addInvitation and addInvitationvote, with
         * no data.
         */
        void onSuccess(List<CircleBean> beanList);
        void onManagerSuccess(List<CircleBean> beanList);
        void onLoadSuccess();
        void onError(String err);
    }

    public interface ufCircleP extends BacePresenter{

        void getMyCircle(String userid);
        void getMyManagerCircle(String userid);
        void addInvitation(String userid,String title,String activityid,String circleid,String tag,String content);
        void addInvitationvote(String userid,String title,String activityid,String circleid,String tag,String votearr,String content);
    }






    //我的排行界面契约类
    public interface rankV extends BaceView<rankP>{
        /**
         * The ranking arrives as an unparsed String, so parsing is left to the view. type is one
         * of the constants below and says which list the String belongs to.
         */
        void onSuccess(int type,String rankList);
        void onError(int type,String err);

        /**
         * The codes run 0 to 25 with no gaps or repeats: 0 to 4 form the FY group, 5 stands alone,
         * 6 to 13 are per-category user codes and 14 to 25 per-category work codes.
         */
        static final int  TYPE_FY_USER_GET=0;
        static final int  TYPE_FY_USER_SEND=1;
        static final int  TYPE_FY_WORK_WEAK=2;
        static final int  TYPE_FY_WORK_MONTH=3;
        static final int  TYPE_FY_WORK_ALL=4;

        static final int  TYPE_MRT=5;

        /**
         * The GET codes 6 to 9 and the SEND codes 10 to 13 use the same category order, so each
         * SEND code is its GET code plus 4; for example, TU is 7 for GET and 11 for SEND.
         */
        static final int  TYPE_USER_GET_WEN=6;
        static final int  TYPE_USER_GET_TU=7;
        static final int  TYPE_USER_GET_YIN=8;
        static final int  TYPE_USER_GET_SHI=9;
        static final int  TYPE_USER_SEND_WEN=10;
        static final int  TYPE_USER_SEND_TU=11;
        static final int  TYPE_USER_SEND_YIN=12;
        static final int  TYPE_USER_SEND_SHI=13;

        /**
         * From 14 on, each value is 14 + 3 × category position (WEN 0, TU 1, YIN 2, SHI 3) +
         * period position (WEEK 0, MONTH 1, ALL 2). For example, TU_MONTH is 14 + 3 + 1 = 18 and
         * SHI_ALL is 14 + 9 + 2 = 25.
         */
        static final int  TYPE_WORK_WEN_WEEK=14;
        static final int  TYPE_WORK_WEN_MONTH=15;
        static final int  TYPE_WORK_WEN_ALL=16;
        static final int  TYPE_WORK_TU_WEEK=17;
        static final int  TYPE_WORK_TU_MONTH=18;
        static final int  TYPE_WORK_TU_ALL=19;
        static final int  TYPE_WORK_YIN_WEEK=20;
        static final int  TYPE_WORK_YIN_MONTH=21;
        static final int  TYPE_WORK_YIN_ALL=22;
        static final int  TYPE_WORK_SHI_WEEK=23;
        static final int  TYPE_WORK_SHI_MONTH=24;
        static final int  TYPE_WORK_SHI_ALL=25;


    }

    public interface rankP extends BacePresenter{

        void rankOfUser(String userid,String type);
        void rankOfWork(String userid,String wtype);
        void rankOfWUG(String userid,String ftypeid);
        void rankOfWW(String userid,String ftypeid,String ranktype);
        void rankOfWUS(String userid,String ftypeid);
        void rankOfMinRenTang(String userid);

    }



    //圈子管理操作
    public interface ufIMV extends BaceView<ufIMP>{
        void onSuccess(int type,String result);
        void onError(int type,String err);


    }
    public interface ufIMP extends BacePresenter{


        /**
         * There are sixteen distinct codes, 0 through 15, so a single int can say which of these
         * request kinds a result or error belongs to. Like all interface fields they are public
         * static final and readable as ufIMP.JIAJING.
         */
        static final int CIRCLE_DETAIL=0;
        static final int GET_INVITATIONS=1;
        static final int JIAJING=2;
        static final int GET_MEMBER=3;
        static final int DEL_MANAGER=4;
        static final int DEL_VIP=5;
        static final int DEL_ORGANIZATION=6;
        static final int GET_ORGANIZATION=7;
        static final int DEL_INVITATION=8;
        static final int SEARCH_MANAGER=9;
        static final int SEARCH_INVITATION=10;
        static final int ADD_ORGANIZATION=11;
        static final int ADD_MANAGER=12;
        static final int ADD_VIP=13;
        static final int SEARCH_VIP=14;
        static final int SEARCH_ORGA=15;


        void getCircleDetail(String circleid,String userid);

        void getAllInvitation(String circleid,String userid);

        void jiajing(String invitationid,String userid);

        void getOrganization(String circleid,String userid);

        void getManager(String circleid);

        void addMember(String circleid,String userid,String authorid);

        void addVip(String circleid,String userid,String authorid);

        void del(String circleid,String userid,String usersid,String type);

        void delOrganization(String userid,String usersid,String circleid);

        void detInvitation(String invitationid,String userid);

        void search(String circleid,String userid,String nickname,String type);

        void searchInvitation(String name,String circleid);

        void searchOrganization(String nickname,String circleid);

        void organizationAttention(String circleid,String orgnizationid,String userid);

    }



    public interface  ufEditView extends BaceView<ufEditP>{

        void onSuccess();
        void onError(String err);

    }

    public interface ufEditP extends BacePresenter{
        void editMyInfo(String userid,String headimg,String nickname,String signature,String sex,String address);
    }
}
