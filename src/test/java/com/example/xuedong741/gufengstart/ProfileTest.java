/*
 * Drives the user profile screen and the screens reached from it through Robolectric, against the
 * data the server holds for a few fixed accounts. Each test logs in with loginAs, opens a
 * SecondActivity by its screen code, clicks views, and waits for toasts, texts or views with
 * helpers inherited from UserScreens. The local helpers profile, entries, send, sendAfterAFailure
 * and edit bundle the repeated steps. Several tests change server state, such as following a user,
 * signing in or editing fields, and later steps in the same method read that state back, so the
 * order of steps within a method matters.
 */
package com.example.xuedong741.gufengstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.xuedong741.gufengstart.gFragment.guser.SendMessageFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoFragment;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gutils.JsBridge;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The profile, follow, sign-in, messages, profile editing, certification. */
public class ProfileTest extends UserScreens {

    /**
     * Opens the profile screen (code 121) for one user id and returns only once the username view
     * has text, because the profile fills in from a reply that arrives after the screen opens;
     * callers can then read the other fields directly.
     */
    private static SecondActivity profile(String userid) {
        SecondActivity activity = open(121, "userid", userid);
        waitFor("profile", () -> !text(activity, R.id.act_user_info_username).isEmpty());
        return activity;
    }

    /** Each entry of the profile opens its screen (by its title), and back shows the profile again. */
    private static void entries(SecondActivity activity, Map<Integer, String> titles) {
        // LinkedHashMap keeps insertion order, so entries are clicked in the order the test put
        // them. Each click must replace the profile (username hidden), and goBack must show the
        // profile again, so every entry is clicked from the profile.
        for (Map.Entry<Integer, String> e : titles.entrySet()) {
            visible(activity, e.getKey()).performClick();
            idle();
            // The failure message carries the expected title and every shown text, so a failing
            // run shows which screen opened instead.
            assertTrue(e.getValue() + " " + shownTexts(activity), shownTexts(activity).contains(e.getValue()));
            assertFalse(shown(activity, R.id.act_user_info_username));
            activity.goBack();
            idle();
            assertTrue(shown(activity, R.id.act_user_info_username));
        }
    }

    /**
     * Without a userid extra the profile refuses to open. User 2's own profile is then checked
     * field by field along with its own entries, and user 3's profile is checked from a visitor's
     * side: a follow button, entries worded with the owner's name, and two entries that open the
     * private message screen.
     */
    @Test
    public void ownAndAnothersProfileShowTheirDataAndOpenTheirScreens() throws Exception {
        loginAs("13800000002");
        // The userid extra is left out, so the screen toasts "用户数据为空" and finishes itself.
        SecondActivity none = open(121);
        waitForAnyToast("用户数据为空");
        assertTrue(none.isFinishing());

        SecondActivity own = profile("2");
        assertEquals("墨客", text(own, R.id.act_user_info_username));
        assertEquals("个性签名：诗酒趁年华", text(own, R.id.act_user_info_user_des));
        List<String> texts = shownTexts(own);
        // containsAll passes whatever else is shown, so the separate check below is what proves
        // that the badge "商" is absent for this user.
        assertTrue(texts.toString(), texts.containsAll(List.of("男", "实", "创", "VIP", "GF0002")));
        assertFalse(texts.contains("商"));
        assertEquals("1", text(own, R.id.act_user_info_tv_attention_nums));
        assertEquals("3", text(own, R.id.act_user_info_tv_fans_nums));
        assertEquals("3", text(own, R.id.act_user_info_tv_work_nums));
        assertEquals("154", text(own, R.id.act_user_info_tv_gold_nums));
        assertEquals("听雨", text(own, R.id.act_user_info_tv_fans_name));
        // Each view id maps to the title its screen must show. Both the gold count and the wealth
        // image lead to "财富中心".
        Map<Integer, String> mine = new LinkedHashMap<>();
        mine.put(R.id.act_user_info_list_organization_img, "我的组织");
        mine.put(R.id.act_user_info_list_message_img, "我的消息");
        mine.put(R.id.act_user_info_list_store_img, "我的收藏");
        mine.put(R.id.act_user_info_list_circle_img, "我的圈子");
        mine.put(R.id.act_user_info_list_active_img, "我的活动");
        mine.put(R.id.act_user_info_list_shop_img, "我的商铺");
        mine.put(R.id.act_user_info_list_fans_img, "粉丝成就");
        mine.put(R.id.act_user_info_img_edituserinfo, "修改资料");
        mine.put(R.id.act_user_info_list_approve_img, "我的认证");
        mine.put(R.id.act_user_info_list_wealth_img, "财富中心");
        mine.put(R.id.act_user_info_list_setting_img, "设置");
        mine.put(R.id.act_user_info_lin_fansnum, "我的粉丝");
        mine.put(R.id.act_user_info_lin_attentionnum, "我的关注");
        mine.put(R.id.act_user_info_lin_product, "作品中心");
        mine.put(R.id.act_user_info_lin_gold, "财富中心");
        entries(own, mine);

        SecondActivity other = profile("3");
        assertEquals("锦绣坊", text(other, R.id.act_user_info_username));
        // Another user's profile shows a follow button instead of the own-profile entries. With
        // zero fans, the worn-medal block stays hidden.
        assertEquals("+关注", text(other, R.id.act_user_info_list_bottom_attention));
        assertEquals("0", text(other, R.id.act_user_info_tv_fans_nums));
        assertFalse(shown(other, R.id.act_user_info_rel_fans_show));
        Map<Integer, String> theirs = new LinkedHashMap<>();
        theirs.put(R.id.act_user_info_list_fans_img_else, "锦绣坊的粉丝成就");
        theirs.put(R.id.act_user_info_list_organization_img_else, "锦绣坊的组织");
        theirs.put(R.id.act_user_info_list_circle_img_else, "锦绣坊的圈子");
        theirs.put(R.id.act_user_info_list_active_img_else, "TA的活动");
        theirs.put(R.id.act_user_info_list_shop_img_else, "锦绣坊的商铺");
        theirs.put(R.id.act_user_info_lin_fansnum, "锦绣坊的粉丝中心");
        theirs.put(R.id.act_user_info_lin_attentionnum, "锦绣坊的关注中心");
        theirs.put(R.id.act_user_info_lin_product, "锦绣坊的作品中心");
        entries(other, theirs);
        // On a visitor's profile, both the edit image and the private-message button open
        // SendMessageFragment. After going back from each, UserInfoFragment must still be the
        // fragment shown.
        for (int id : new int[]{R.id.act_user_info_img_edituserinfo, R.id.act_user_info_list_bottom_privatemessage}) {
            visible(other, id).performClick();
            idle();
            assertNotNull(shown(other, SendMessageFragment.class));
            other.goBack();
            idle();
        }
        assertNotNull(shown(other, UserInfoFragment.class));
    }

    /**
     * Covers two loading paths. In the first, a fragment is created before it is attached, so its
     * first reply arrives before its views exist. In the second, a profile's first request fails
     * offline, and the profile loads only when it is shown again.
     */
    @Test
    public void profileLoadsItsUserWhenItsViewsExistAndWhenShownAgain() throws Exception {
        loginAs("13800000001");
        SecondActivity activity = open(-1);
        // The fragment is built with newInstance but not added yet. The sleep and idle that follow
        // let its reply land while it has no views, and the profile must still fill in once the
        // fragment is added.
        UserInfoFragment early = UserInfoFragment.newInstance("2");
        Thread.sleep(1000);
        idle(); // a reply sent when the fragment was made comes before its views
        activity.addfragment(R.id.act_second_main_with_tag, null, early);
        waitFor("profile", () -> shown(activity, R.id.act_user_info_username) && "墨客".equals(text(activity, R.id.act_user_info_username)));
        waitForReply(activity);

        // A one-element array lets the lambda passed to offline hand the activity out, since a
        // lambda can only capture effectively final locals.
        SecondActivity[] other = new SecondActivity[1];
        offline(() -> other[0] = open(121, "userid", "3")); // its first reply never comes
        // Opening the fans entry hides the profile, so that goBack shows the profile again and
        // triggers the repeated request.
        visible(other[0], R.id.act_user_info_lin_fansnum).performClick();
        idle();
        other[0].goBack(); // shown again: it asks for its user once more
        idle();
        waitFor("profile", () -> "锦绣坊".equals(text(other[0], R.id.act_user_info_username)));
    }

    /**
     * Following changes server state: a newly opened profile of user 3 reads "已关注" and shows one
     * fan. Unfollowing brings the count back to zero. The button text after unfollowing is
     * asserted as "+ 关注", with a space.
     */
    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        loginAs("13800000001");
        SecondActivity activity = profile("3");
        visible(activity, R.id.act_user_info_list_bottom_attention).performClick();
        waitForToast("关注成功");
        assertEquals("已关注", text(activity, R.id.act_user_info_list_bottom_attention));
        // A new profile screen re-reads user 3 from the server, so this check proves the follow
        // was stored and not just that the button text changed.
        SecondActivity again = profile("3");
        assertEquals("已关注", text(again, R.id.act_user_info_list_bottom_attention));
        assertEquals("1", text(again, R.id.act_user_info_tv_fans_nums));

        visible(again, R.id.act_user_info_list_bottom_attention).performClick();
        waitForToast("取关成功");
        assertEquals("+ 关注", text(again, R.id.act_user_info_list_bottom_attention));
        assertEquals("0", text(profile("3"), R.id.act_user_info_tv_fans_nums));
    }

    /**
     * User 1's own profile has no sign-in view, while user 2's profile (the account that shows the
     * VIP badge) has one. After one click the label turns to "已签到" and the view stops being
     * clickable, and a newly opened profile keeps that label.
     */
    @Test
    public void vipSignsInOnceADay() throws Exception {
        loginAs("13800000001");
        assertFalse(shown(profile("1"), R.id.act_user_info_user_qiandao));

        loginAs("13800000002");
        SecondActivity activity = profile("2");
        View signIn = visible(activity, R.id.act_user_info_user_qiandao);
        assertFalse("已签到".equals(text(activity, R.id.act_user_info_user_qiandao)));
        signIn.performClick();
        waitFor("signed in", () -> "已签到".equals(text(activity, R.id.act_user_info_user_qiandao)));
        assertFalse(signIn.isClickable());
        assertEquals("已签到", text(profile("2"), R.id.act_user_info_user_qiandao));
    }

    /**
     * Types the content into the input box and sends it, then waits for the given toast through
     * clickFor. Blank or whitespace-only content must give "发送内容不能为空".
     */
    private static void send(SecondActivity activity, String content, String toast) {
        type(activity, R.id.util_input_model_et_content, content);
        clickFor(visible(activity, R.id.util_input_model_img_send), toast);
    }

    /** A send that fails on the network first: the send after it still goes. */
    private static void sendAfterAFailure(SecondActivity activity, String content, String toast) {
        // The first attempt runs inside offline, so its request fails. The retry with the same
        // text must still go through, which shows that a failed send leaves the send button
        // usable.
        offline(() -> {
            type(activity, R.id.util_input_model_et_content, content);
            click(visible(activity, R.id.util_input_model_img_send));
        });
        send(activity, content, toast);
    }

    /**
     * Sends a private message to user 2, then leaves a message on an activity page. Each flow
     * checks refused empty input, a failed send followed by a successful one, and that the input
     * screen closes afterwards. For the activity, it also checks that a pull refresh lists the new
     * message.
     */
    @Test
    public void privateMessageAndActivityMessage() throws Exception {
        loginAs("13800000001");
        SecondActivity activity = profile("2");
        visible(activity, R.id.act_user_info_list_bottom_privatemessage).performClick();
        idle();
        send(activity, "  ", "发送内容不能为空");
        sendAfterAFailure(activity, "久仰大名", "six发送成功");
        idle();
        // assertEquals with null means SendMessageFragment is no longer shown after the successful
        // send.
        assertEquals(null, shown(activity, SendMessageFragment.class));

        SecondActivity act = open(101, "activeid", "1");
        new JsBridge().setActivityid("1"); // the activity page's script
        click(visible(act, R.id.frag_active_second_carry_top_tag_rg02));
        waitFor("messages", () -> rows(shownList(act, R.id.view_listview)).toString().contains("期待佳作！"));
        // This view opens the message input, and the heading that appears must read "给活动留言".
        click(visible(act, R.id.act_main_show_tv));
        assertEquals("给活动留言", text(act, R.id.id_tv_sixin));
        send(act, "", "发送内容不能为空");
        sendAfterAFailure(act, "我也来参加", "留言发送成功");
        idle();
        assertEquals(null, shown(act, SendMessageFragment.class));
        // The new message is expected in the list only after this pull reloads it.
        pull(act);
        waitFor("new message", () -> rows(shownList(act, R.id.view_listview)).toString().contains("我也来参加"));
    }

    /** Through the pencil of one field: the detail screen's save, refused or accepted. */
    private static void edit(SecondActivity activity, int pencil, String value, String toast) {
        // Opens the detail editor for one field. With a toast, the save is expected to be refused,
        // and goBack returns to the edit screen by hand. With null, the save is accepted, and the
        // app returns to the edit screen by itself, which the wait on the username view detects.
        click(visible(activity, pencil));
        type(activity, R.id.frag_uf_edit_detail_et, value);
        if (toast != null) {
            clickFor(visible(activity, R.id.frag_uf_edit_detail_save), toast);
            activity.goBack();
            idle();
        } else {
            click(visible(activity, R.id.frag_uf_edit_detail_save));
            waitFor("edit screen again", () -> shown(activity, R.id.frag_userinfo_edit_tv_username));
        }
    }

    /**
     * Two refused saves come first: a blank name, and a sex other than 男 or 女. Four accepted saves
     * follow. The avatar is then picked at 1600x1200 and uploaded, and the stored path must look
     * like Uploads/ followed by digits, a dot and an extension.
     */
    @Test
    public void editTheAvatarAndTheFourFields() throws Exception {
        loginAs("13800000001");
        ActivityController<SecondActivity> controller = second(112);
        SecondActivity activity = controller.get();
        assertEquals("女", text(activity, R.id.frag_userinfo_edit_tv_sex));
        edit(activity, R.id.frag_userinfo_edit_img_username_edit, " ", "内容不能为空");
        edit(activity, R.id.frag_userinfo_edit_img_sex_edit, "中", "性别请填写男或女");
        edit(activity, R.id.frag_userinfo_edit_img_username_edit, "雨霖铃", null);
        edit(activity, R.id.frag_userinfo_edit_img_userdes_edit, "寒蝉凄切", null);
        edit(activity, R.id.frag_userinfo_edit_img_sex_edit, "男", null);
        edit(activity, R.id.frag_userinfo_edit_img_address_edit, "开封", null);
        assertEquals(List.of("雨霖铃", "寒蝉凄切", "男", "开封"), List.of(text(activity, R.id.frag_userinfo_edit_tv_username),
                text(activity, R.id.frag_userinfo_edit_tv_userdes), text(activity, R.id.frag_userinfo_edit_tv_sex),
                text(activity, R.id.frag_userinfo_edit_tv_address)));

        click(visible(activity, R.id.frag_userinfo_edit_img_usericon_edit));
        pickImage(controller, 1600, 1200);
        waitForToast("头像修改成功");
        String headimg = MyApplication.getInstance().getUserInfo().getHeadimg();
        assertTrue(headimg, headimg.matches("Uploads/\\d+\\.\\w+"));

        UserBean stored = loginAs("13800000001"); // what the server now holds
        // The sex shows as "男" on screen but comes back from the server as "0", so the saved value
        // is mapped between the two forms.
        assertEquals(List.of("雨霖铃", "寒蝉凄切", "0", "开封", headimg), List.of(stored.getNickname(),
                stored.getSignature(), stored.getSex(), stored.getAddress(), stored.getHeadimg()));
    }

    /**
     * A creator request is refused until real-name certification passes. A real-name request needs
     * a description and takes an image. Once submitted, it reads "正在审核" and its entry no longer
     * opens. A merchant who already has real-name may submit the creator request, and the server
     * still reports 0 for it afterwards.
     */
    @Test
    public void certificationStatusesAndSubmissions() throws Exception {
        loginAs("13800000001");
        ActivityController<SecondActivity> controller = second(109);
        SecondActivity activity = controller.get();
        assertEquals("未提交认证", text(activity, R.id.fu_approve_creatorcert));
        clickFor(visible(activity, R.id.frag_userinfo_approve_image_create), "您必须先通过实名认证，才可以申请创作人认证");
        click(visible(activity, R.id.frag_userinfo_approve_image_name));
        assertEquals("实名认证", title(activity));
        clickFor(visible(activity, R.id.frag_uf_approve_edit_ensure), "认证说明不能为空");

        click(visible(activity, R.id.frag_uf_approve_edit_baseadd));
        pickImage(controller, 1200, 800);
        // The kept bitmap and the file written for it are both read from MyApplication, where the
        // pick leaves them.
        assertEquals(800, MyApplication.getInstance().getBitmap().getWidth()); // scaled down
        assertTrue(new File(MyApplication.getInstance().getPath()).isFile());
        controller.pause().resume(); // a resume without a pick adds nothing
        click(visible(activity, R.id.frag_uf_approve_edit_baseadd));
        pickImage(controller, 0, 0); // nor does a cancelled pick
        // Exactly one view with id util_rel_add_img must be in the flow layout after the plain
        // resume and the pick with a 0x0 size.
        assertEquals(1, views(visible(activity, R.id.frag_uf_approve_edit_flow)).stream()
                .filter(v -> v.getId() == R.id.util_rel_add_img).count());
        type(activity, R.id.frag_uf_approve_et_input, "身份证已上传");
        clickFor(visible(activity, R.id.frag_uf_approve_edit_ensure), "认证申请提交成功");
        idle();
        assertEquals("我的认证", title(activity));

        loginAs("13800000001");
        SecondActivity again = open(109);
        assertEquals("正在审核", text(again, R.id.fu_approve_identitycert));
        click(visible(again, R.id.frag_userinfo_approve_image_name));
        assertEquals("我的认证", title(again)); // locked while under review

        loginAs("13800000003"); // real-name merchant: may ask for the creator status
        SecondActivity merchant = open(109);
        assertEquals(List.of("已认证", "未提交认证", "已认证"), List.of(text(merchant, R.id.fu_approve_identitycert),
                text(merchant, R.id.fu_approve_creatorcert), text(merchant, R.id.fu_approve_businesscert)));
        click(visible(merchant, R.id.frag_userinfo_approve_image_create));
        assertEquals("创作人认证", title(merchant));
        type(merchant, R.id.frag_uf_approve_et_input, "古风插画师");
        clickFor(visible(merchant, R.id.frag_uf_approve_edit_ensure), "认证申请提交成功");
        // getCreatorcert is still 0 right after the request, so submitting does not by itself
        // grant the creator status.
        assertEquals(0, loginAs("13800000003").getCreatorcert());
    }
}
