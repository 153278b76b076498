/*
 * Exercises the user-centre screens opened in SecondActivity: fan medals, fans and attention
 * lists, the shop, messages, works and favourites, and wealth pages. Tests log in, open a screen
 * by its code, and then check titles, list rows, toasts, the addresses of loaded web pages, and
 * the intents that row taps start. Local helpers fetch the shown list view, wait for several row
 * texts at once with a readable failure, turn a started intent into a short comparable string, and
 * tap a row's background with raw touch events. The medal and goods tests change server state, and
 * later steps in the same test read it back.
 */
package com.example.xuedong741.gufengstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoMessageDaShangFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoMessageFansFragment;
import com.example.xuedong741.gufengstart.gFragment.guser.UserInfoMessageFragment;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** Achievements, fans, attention, shop, messages, works and favourites, wealth. */
public class UserCentreTest extends UserScreens {

    /**
     * Most lists here use the id view_listview and are looked up on the screen currently shown;
     * the shop and message lists have their own ids and are fetched directly.
     */
    private static ListView list(SecondActivity activity) {
        return shownList(activity, R.id.view_listview);
    }

    /**
     * Passes once every text is a substring of the joined rows. For example, "听雨" already matches
     * a row reading "听雨 已选择". On timeout it rethrows with the actual rows and the screen title, so
     * a failure states what was shown.
     */
    private static void waitForRows(SecondActivity activity, ListView list, String... texts) {
        try {
            waitFor("rows", () -> List.of(texts).stream().allMatch(rows(list).toString()::contains));
        } catch (AssertionError e) {
            throw new AssertionError(List.of(texts) + " not in " + rows(list) + " of " + title(activity));
        }
    }

    /**
     * Starts with the int extra "second" (-1 when absent), then appends whichever of four string
     * extras are present, in a fixed order. An intent with second=121 and userid=5 gives "121
     * userid=5".
     */
    private static String extras(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getIntExtra("second", -1)));
        for (String key : new String[]{"userid", "activeid", "id", "detailid"}) {
            if (intent.hasExtra(key)) {
                s.append(' ').append(key).append('=').append(intent.getStringExtra(key));
            }
        }
        return s.toString();
    }

    /**
     * A visitor sees user 2's medals with the chosen one marked, but no choose labels and no
     * remove button. The owner switches the worn medal to 锦绣坊, which a new profile then shows, and
     * removes it, which hides the medal block on the profile.
     */
    @Test
    public void chooseAndRemoveTheWornMedal() throws Exception {
        loginAs("13800000001");
        SecondActivity theirs = open(121, "userid", "2");
        waitFor("profile", () -> !text(theirs, R.id.act_user_info_username).isEmpty());
        visible(theirs, R.id.act_user_info_list_fans_img_else).performClick();
        idle();
        assertEquals("墨客的粉丝成就", title(theirs));
        waitForRows(theirs, list(theirs), "听雨", "锦绣坊", "青衫");
        // The leading empty string is a list row with no text. The visitor's rows lack the "选择"
        // label that the owner sees.
        assertEquals(List.of("", "听雨 已选择", "锦绣坊", "青衫"), rows(list(theirs))); // only the owner chooses
        assertFalse(shown(theirs, R.id.frag_userinfo_fansachive_tv_remove));

        loginAs("13800000002");
        SecondActivity activity = open(105);
        assertEquals("粉丝成就", title(activity));
        assertEquals("听雨", text(activity, R.id.frag_userinfo_fansachive_tv_choice_name));
        waitForRows(activity, list(activity), "听雨 已选择", "锦绣坊 选择", "青衫 选择");
        // Clicks the method label inside the 锦绣坊 row, not the row itself.
        row(list(activity), "锦绣坊").findViewById(R.id.frag_userinfo_fansachive_item_tv_method).performClick();
        idle();
        assertEquals("锦绣坊", text(activity, R.id.frag_userinfo_fansachive_tv_choice_name));
        waitForRows(activity, list(activity), "听雨 选择", "锦绣坊 已选择");
        // A newly opened profile confirms that the server now holds 锦绣坊 as the worn medal.
        SecondActivity profile = open(121, "userid", "2");
        waitFor("worn medal", () -> shown(profile, R.id.act_user_info_tv_fans_name)
                && "锦绣坊".equals(text(profile, R.id.act_user_info_tv_fans_name)));

        visible(activity, R.id.frag_userinfo_fansachive_tv_remove).performClick();
        idle();
        assertFalse(shown(activity, R.id.frag_userinfo_fansachive_tv_choice_name));
        waitForRows(activity, list(activity), "听雨 选择", "锦绣坊 选择", "青衫 选择");
        SecondActivity after = open(121, "userid", "2");
        waitFor("profile", () -> !text(after, R.id.act_user_info_username).isEmpty());
        assertFalse(shown(after, R.id.act_user_info_rel_fans_show));
    }

    /**
     * In the own fans list, tapping a row opens that fan's profile: 青衫 starts code 121 with userid
     * 5. A visitor who reaches user 6's fans through the profile sees a title with the owner's
     * name, and pulling keeps listing user 6's fans.
     */
    @Test
    public void fansListOfOneselfAndOfAnother() throws Exception {
        loginAs("13800000002");
        SecondActivity mine = open(108);
        assertEquals("我的粉丝", title(mine));
        waitForRows(mine, list(mine), "青衫", "锦绣坊 手工汉服定制", "听雨 一蓑烟雨任平生");
        tapRow(list(mine), "青衫");
        assertEquals("121 userid=5", extras(nextStarted(mine)));

        loginAs("13800000001");
        SecondActivity profile = open(121, "userid", "6");
        waitFor("profile", () -> !text(profile, R.id.act_user_info_username).isEmpty());
        visible(profile, R.id.act_user_info_lin_fansnum).performClick();
        idle();
        assertEquals("竹影的粉丝中心", title(profile));
        waitForRows(profile, list(profile), "墨客", "听雨");
        pull(profile); // reloads the fans of the user viewed
        waitForReply(profile);
        waitForRows(profile, list(profile), "墨客", "听雨");
    }

    @Test
    public void attentionCentreFourTabsOpenTheirRows() throws Exception {
        loginAs("13800000001");
        SecondActivity activity = open(113);
        assertEquals("我的关注", title(activity));
        // Each row holds the tab's radio button, the texts that must appear, the row to tap, and
        // the expected extras() string of the started intent. For example, tapping the 诗词 tag must
        // start "118 detailid=2".
        Object[][] tabs = {
                {R.id.frag_userinfo_attention_rb_01, new String[]{"墨客 诗酒趁年华", "竹影"}, "竹影", "121 userid=6"},
                {R.id.frag_userinfo_attention_rb_02, new String[]{"古风诗词创作大赛"}, "古风诗词创作大赛", "101 activeid=1"},
                {R.id.frag_userinfo_attention_rb_03, new String[]{"汉服同袍"}, "汉服同袍", "120 id=1"},
                {R.id.frag_userinfo_attention_rb_04, new String[]{"汉服", "诗词"}, "诗词", "118 detailid=2"}};
        for (Object[] tab : tabs) {
            click(visible(activity, (Integer) tab[0]));
            waitForRows(activity, list(activity), (String[]) tab[1]);
            tapRow(list(activity), (String) tab[2]);
            assertEquals(tab[3], extras(nextStarted(activity)));
        }
        assertEquals(3, rows(list(activity)).size()); // the pull header and the two tags
    }

    /**
     * Opens the shop screen and waits for its reply before any caller reads it.
     */
    private static SecondActivity shop() {
        SecondActivity activity = open(107);
        waitForReply(activity);
        return activity;
    }

    /** A finger taps the row's own area, outside the views in it that take a tap. */
    private static void tapRowArea(ListView list, String text) {
        View row = row(list, text);
        // Touches at x=10, halfway down the row. A down event at time 0 and an up event at 50 ms
        // make a short tap, and idling the main looper for one second lets the list's click
        // handling run.
        float y = row.getTop() + row.getHeight() / 2f;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void shopAddAndDeleteGoods() throws Exception {
        loginAs("13800000003");
        // Offline, the shop information never loads, so the add-goods footer asks for the shop
        // information to be filled in first.
        offline(() -> { // the shop does not load
            SecondActivity unloaded = open(107);
            View footer = row(shownList(unloaded, R.id.frag_userinfo_myshop_listview), "+ 添加商品");
            clickFor(footer.findViewById(R.id.frag_userinfo_myshop_fotter_tv), "您尚未填写商铺信息！请先补全您的商铺信息");
        });

        loginAs("13800000001");
        // User 1 is not a merchant: a hint takes the place of the shop, and no add footer is
        // listed.
        SecondActivity none = shop();
        assertEquals("您尚未认证成为商家，请前往个人中心参加认证", text(none, R.id.fu_myshop_tv_des));
        assertFalse(shownTexts(none).contains("+ 添加商品"));
        SecondActivity theirs = open(121, "userid", "3");
        waitFor("profile", () -> !text(theirs, R.id.act_user_info_username).isEmpty());
        visible(theirs, R.id.act_user_info_list_shop_img_else).performClick();
        idle();
        ListView their = shownList(theirs, R.id.frag_userinfo_myshop_listview);
        waitForRows(theirs, their, "宋制褙子", "明制马面裙");
        // A visitor's rows show the names alone, while the owner's rows later end with " 删除".
        assertEquals(List.of("宋制褙子", "明制马面裙"), rows(their)); // no delete label for a visitor
        row(their, "宋制褙子").findViewById(R.id.frag_shop_goods_item_img).performClick(); // deletes nothing

        loginAs("13800000003");
        SecondActivity activity = shop();
        ListView goods = shownList(activity, R.id.frag_userinfo_myshop_listview);
        assertEquals(List.of("锦绣坊", "手工汉服定制，量体裁衣"), List.of(text(activity, R.id.frag_myshop_show_name),
                text(activity, R.id.frag_myshop_show_des)));
        waitForRows(activity, goods, "宋制褙子", "明制马面裙", "+ 添加商品");
        click(visible(activity, R.id.frag_userinfo_myshop_shopinfo_img_detail1));
        assertTrue(shownTexts(activity).toString(), shownTexts(activity).contains("锦绣坊\n手工汉服定制，量体裁衣"));
        click(visible(activity, R.id.frag_uf_shop_edit_back));
        tapRow(goods, "宋制褙子");
        assertEquals("宋制褙子", text(activity, R.id.frag_uf_shop_edit_et_name));
        click(visible(activity, R.id.frag_uf_shop_edit_back));

        tapRowArea(goods, "+ 添加商品"); // not a goods: opens nothing
        assertEquals("我的商铺", title(activity));
        // Clicking the footer's own label opens an empty goods editor. Saving without a name is
        // refused, and then a name with list order 3 is saved.
        row(goods, "+ 添加商品").findViewById(R.id.frag_userinfo_myshop_fotter_tv).performClick();
        idle();
        clickFor(visible(activity, R.id.frag_uf_shop_edit_save), "商品名称不能为空");
        type(activity, R.id.frag_uf_shop_edit_et_name, "唐制齐胸襦裙");
        type(activity, R.id.frag_uf_shop_edit_et_listorder, "3");
        clickFor(visible(activity, R.id.frag_uf_shop_edit_save), "添加商品成功");
        idle();
        assertEquals("我的商铺", title(activity));
        waitForRows(activity, goods, "宋制褙子", "明制马面裙", "唐制齐胸襦裙");

        // Deletes through the row's delete view. A newly opened shop then confirms the server
        // list, with the footer row last.
        row(goods, "明制马面裙").findViewById(R.id.frag_shop_goods_item_del).performClick();
        waitFor("deleted", () -> !rows(goods).toString().contains("明制马面裙"));
        assertEquals(List.of("宋制褙子 删除", "唐制齐胸襦裙 删除", "+ 添加商品"), rows(shownList(shop(), R.id.frag_userinfo_myshop_listview)));
    }

    /**
     * New fans and rewards are native lists under the message menu. Letters and comments are web
     * pages whose address carries user id 2, and for comments also a type, which the third radio
     * button sets to 3.
     */
    @Test
    public void messagesMenuNewFansRewardsLettersComments() throws Exception {
        loginAs("13800000002");
        SecondActivity activity = open(110);
        assertEquals("我的消息", title(activity));
        click(visible(activity, R.id.frag_userinfo_message_lin_fans));
        assertEquals("新的粉丝", title(activity));
        ListView fans = shownList(activity, R.id.frag_userinfo_message_fans_listview);
        waitForRows(activity, fans, "青衫", "锦绣坊", "听雨");
        click(visible(activity, R.id.util_userinfo_dt_img_back));
        click(visible(activity, R.id.frag_userinfo_message_lin_dashang));
        assertEquals("打赏", title(activity));
        ListView tips = shownList(activity, R.id.frag_userinfo_message_fans_listview);
        waitForRows(activity, tips, "50 听雨 打赏了你", "10 青衫", "20 锦绣坊", "66 锦绣坊", "8 听雨");
        click(visible(activity, R.id.util_userinfo_dt_img_back));

        click(visible(activity, R.id.frag_userinfo_message_lin_sixing));
        assertTrue(page(activity).endsWith("index.php?g=Mobile&m=Message&a=sixing&userid=2"));
        activity.goBack();
        idle();
        click(visible(activity, R.id.frag_userinfo_message_lin_argue));
        assertTrue(page(activity).endsWith("m=Message&a=chugao&userid=2&type=1"));
        click(visible(activity, R.id.fu_message_argue_rb03));
        assertTrue(page(activity).endsWith("m=Message&a=chugao&userid=2&type=3"));
    }

    /**
     * Fragments made with newInstance before they are added receive their replies while they have
     * no views, and must still show their rows once added.
     */
    @Test
    public void newFansAndRewardsMadeBeforeTheirViewsShowTheirRows() throws Exception {
        loginAs("13800000002");
        SecondActivity activity = open(110);
        Fragment menu = shown(activity, UserInfoMessageFragment.class);
        Fragment[] early = {UserInfoMessageFansFragment.newInstance("2"), UserInfoMessageDaShangFragment.newInstance("2")};
        Thread.sleep(1000);
        idle(); // replies sent when the fragments were made come before their views
        String[][] texts = {{"青衫", "锦绣坊", "听雨"}, {"50 听雨 打赏了你", "66 锦绣坊"}};
        for (int i = 0; i < early.length; i++) {
            // Each early fragment is added over the menu in turn, and the back image returns to
            // the menu before the next one is added.
            activity.addfragment(R.id.act_second_main_with_tag, menu, early[i]);
            idle();
            waitForRows(activity, shownList(activity, R.id.frag_userinfo_message_fans_listview), texts[i]);
            waitForReply(activity);
            click(visible(activity, R.id.util_userinfo_dt_img_back));
        }
    }

    /**
     * Works and favourites share one tab layout. The fifth tab is hidden for works but used for
     * favourites, and each tab changes the trailing ftypeid or worktype parameter of the loaded
     * page.
     */
    @Test
    public void worksCentreAndFavouritesByTab() throws Exception {
        loginAs("13800000002");
        SecondActivity works = open(115);
        assertEquals("作品中心", title(works));
        assertTrue(page(works).endsWith("m=Member&a=mywork&userid=2&ftypeid=1"));
        assertFalse(shown(works, R.id.frag_userinfo_store_rb_05));
        click(visible(works, R.id.frag_userinfo_store_rb_04));
        assertTrue(page(works).endsWith("m=Member&a=mywork&userid=2&ftypeid=4"));

        SecondActivity favourites = open(116);
        assertEquals("我的收藏", title(favourites));
        assertTrue(page(favourites).endsWith("m=Member&a=mycollect&userid=2&worktype=1"));
        click(visible(favourites, R.id.frag_userinfo_store_rb_05));
        assertTrue(page(favourites).endsWith("m=Member&a=mycollect&userid=2&worktype=5"));
    }

    /**
     * The three wealth entries and their titles are paired by index. Each entry opens a page with
     * its title, and the back image returns to "财富中心".
     */
    @Test
    public void wealthPages() throws Exception {
        loginAs("13800000001");
        SecondActivity activity = open(104);
        assertEquals("财富中心", title(activity));
        int[] pages = {R.id.frag_userinfo_wealth_img_chongzhi, R.id.frag_userinfo_wealth_img_vip, R.id.frag_userinfo_wealth_img_tixian};
        String[] titles = {"充值", "开通VIP", "提现"};
        for (int i = 0; i < pages.length; i++) {
            click(visible(activity, pages[i]));
            assertEquals(titles[i], title(activity));
            click(visible(activity, R.id.util_userinfo_dt_img_back));
            assertEquals("财富中心", title(activity));
        }
    }
}
