/*
 * Robolectric tests that drive the main screen through its tabs, web pages, lists and links, and
 * check either the URL the shown page loaded or the Intent a tap started. The helpers find the
 * shown WebView or ListView by walking the window's view tree, so each test reads whatever the
 * current tab displays. Link taps go straight to the WebView's client instead of through a
 * rendered page. assertOpens checks a started Intent's target class, its "second" code and,
 * optionally, one extra. Each test logs in first and then launches the screen, so the user id in
 * URLs and extras comes from that login.
 */
package com.example.xuedong741.gufengstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.gactivity.MainActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gactivity.WorkDetailActivity;
import com.example.xuedong741.gufengstart.gFragment.MrtFragment;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gutils.JsBridge;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's pages and menus, rankings, activities, release overlay, links, search, hall of fame. */
public class MainScreenTest extends AppTest {

    /**
     * Tests append the m= and a= query parameters, so for example PAGE + "m=Work&a=index&userid=1"
     * is the work tab of user 1.
     */
    static final String PAGE = BaseData.HOST + "/index.php?g=Mobile&";

    /** The shown page added last (a page stacked over another leaves it shown beneath). */
    static WebView shownWeb(Activity activity) {
        // Each shown WebView found overwrites the previous match, so the one met last in the walk
        // is returned and a shown page beneath it is passed over.
        WebView web = null;
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof WebView && v.isShown()) {
                web = (WebView) v;
            }
        }
        // Failing here, instead of returning null, makes a missing page fail at the lookup rather
        // than at a later null dereference.
        if (web == null) {
            throw new AssertionError("no shown web page");
        }
        return web;
    }

    /** The URL the shown page last loaded. */
    static String shownUrl(Activity activity) {
        // Null when the shown page has loaded nothing yet; the search test relies on this after an
        // empty search.
        return shadowOf(shownWeb(activity)).getLastLoadedUrl();
    }

    /** Hands a link to the shown page's WebViewClient, as the page does when it is tapped. */
    static void tapLink(Activity activity, String url) {
        WebView web = shownWeb(activity);
        // The return value is ignored, so the only effects checked are what the client itself
        // does, such as starting a screen or loading the URL into the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // Lets work the client posted to the main looper run before the caller asserts.
        idle();
    }

    /** The page script's window.androidObject. */
    static JsBridge bridge(Activity activity) {
        // Fails with a ClassCastException if something other than a JsBridge is registered under
        // that name.
        return (JsBridge) shadowOf(shownWeb(activity)).getJavascriptInterface("androidObject");
    }

    static ListView shownList(Activity activity) {
        // Unlike shownWeb, this returns the first shown list met in the walk.
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof ListView && v.isShown()) {
                return (ListView) v;
            }
        }
        throw new AssertionError("no shown list");
    }

    /** Taps the list's n-th row (1 = the first, after the pull header). */
    static void tapRow(Activity activity, int n) {
        ListView list = shownList(activity);
        // getChildAt counts on-screen children, with the pull header at 0, so n picks the n-th
        // data row only while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(n), n, 0);
        idle();
    }

    /** The texts of the views with this id in the shown list's rows, first to last. */
    static List<String> texts(Activity activity, int id) {
        ListView list = shownList(activity);
        List<String> texts = new ArrayList<>();
        // Skips headers and footers: with 4 items, 1 header and no footer, i runs 1 to 3 and three
        // texts come back.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Builds each row fresh from the adapter with no recycled view, so rows that are off
            // screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            // Every data row must hold a TextView with this id, or this throws.
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * A missing "second" extra reads as -1 and fails the check. A null key skips the extra check.
     * The value is compared with equals, so an Integer 2 and a String "2" do not match, and the
     * extra's type matters.
     */
    static void assertOpens(Intent intent, Class<?> screen, int second, String key, Object value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(second, intent.getIntExtra("second", -1));
        if (key != null) {
            assertEquals(value, intent.getExtras().get(key));
        }
    }

    @Test
    public void menusSwitchTheSevenPages() throws Exception {
        loginAs("13800000001");
        MainActivity main = launch(MainActivity.class, new Intent());
        // After logging in as the first test user, the home page carries userid=1.
        assertEquals(PAGE + "m=Index&a=index&userid=1", shownUrl(main));
        click(visible(main, R.id.act_main_show_top_tag_rb03));
        assertEquals(PAGE + "m=Attention&a=index&userid=1", shownUrl(main));
        click(visible(main, R.id.act_main_show_bottom_tag_rb02));
        // The activity tab shows no page of its own here; seeing its tag group is the check.
        visible(main, R.id.frag_activity_tag_rg);
        click(visible(main, R.id.act_main_show_bottom_tag_rb03));
        assertEquals(PAGE + "m=Work&a=index&userid=1", shownUrl(main));
        click(visible(main, R.id.frag_main_tag02_img_activity));
        assertOpens(nextStarted(main), SecondActivity.class, 127, "type", 2);
        click(visible(main, R.id.act_main_show_bottom_tag_rb04));
        assertEquals(PAGE + "m=Circle&a=index&userid=1", shownUrl(main));
        click(visible(main, R.id.frag_main_tag02_img_product));
        assertOpens(nextStarted(main), SecondActivity.class, 127, "type", 3);
        click(visible(main, R.id.act_main_show_bottom_tag_rb05));
        // The discover page is the one page whose URL carries no userid.
        assertEquals(PAGE + "m=Discover&a=index", shownUrl(main));
        // the first bottom tab comes back to the top menu's last page
        click(visible(main, R.id.act_main_show_bottom_tag_rb01));
        assertEquals(PAGE + "m=Attention&a=index&userid=1", shownUrl(main));
        click(visible(main, R.id.act_main_show_top_tag_rb02));
        // The ranking page is checked by its tag group, not by a URL.
        visible(main, R.id.frag_list_tag_rg);
        click(visible(main, R.id.act_main_show_top_tag_rb01));
        assertEquals(PAGE + "m=Index&a=index&userid=1", shownUrl(main));

        click(visible(main, R.id.frag_main_top_tag_img_userinfo));
        assertOpens(nextStarted(main), SecondActivity.class, 121, "userid", "1");
        click(visible(main, R.id.frag_main_top_tag_img_message));
        assertOpens(nextStarted(main), SecondActivity.class, 110, null, null);
    }

    @Test
    public void rankingsOpenTheUserOrTheWork() throws Exception {
        loginAs("13800000001");
        MainActivity main = launch(MainActivity.class, new Intent());
        click(visible(main, R.id.act_main_show_top_tag_rb02));
        // gold received: 竹影 170, 墨客 154
        waitFor("receivers", () -> texts(main, R.id.act_main_show_list_item_tv_username).size() == 2);
        assertEquals(Arrays.asList("竹影", "墨客"), texts(main, R.id.act_main_show_list_item_tv_username));
        assertEquals(Arrays.asList("170", "154"), texts(main, R.id.act_main_show_list_item_tv_gold_num));
        // Row 1 is 竹影, the top receiver, whose profile opens with userid 6.
        tapRow(main, 1);
        assertOpens(nextStarted(main), SecondActivity.class, 121, "userid", "6");

        // gold given: 锦绣坊 186, 听雨 88, 青衫 25, 墨客 25
        click(visible(main, R.id.frag_list_tag_rb02));
        waitFor("givers", () -> texts(main, R.id.frag_main_show_list_item2_tv_username).size() == 4);
        assertEquals("锦绣坊", texts(main, R.id.frag_main_show_list_item2_tv_username).get(0));
        // Row 2 of the givers is 听雨, which opens userid 1.
        tapRow(main, 2);
        assertOpens(nextStarted(main), SecondActivity.class, 121, "userid", "1");

        // works by gold in the last week, month, all time
        int title = R.id.frag_main_show_list_item3_tv_proname;
        click(visible(main, R.id.frag_list_tag_rb03));
        waitFor("week", () -> texts(main, title).size() == 3);
        assertEquals("春江花月夜新解", texts(main, title).get(0));
        tapRow(main, 1);
        assertOpens(nextStarted(main), WorkDetailActivity.class, 201, "detailid", "1");
        click(visible(main, R.id.frag_list_tag_rb04));
        waitFor("month", () -> texts(main, title).size() == 4);
        assertEquals(Arrays.asList("霓裳羽衣舞", "汉服写真·雪", "春江花月夜新解", "广陵散（古琴）"), texts(main, title));
        click(visible(main, R.id.frag_list_tag_rb05));
        waitFor("all time", () -> texts(main, title).size() == 6);
        // Row 6 is the last of the six all-time works, so its detail opens with detailid 6.
        tapRow(main, 6);
        assertOpens(nextStarted(main), WorkDetailActivity.class, 201, "detailid", "6");
    }

    @Test
    public void activitiesByTabOrderAndSearch() throws Exception {
        loginAs("13800000001");
        MainActivity main = launch(MainActivity.class, new Intent());
        click(visible(main, R.id.act_main_show_bottom_tag_rb02));
        int title = R.id.frag_active_main_list_item_tv_title;
        waitFor("activities", () -> texts(main, title).size() == 3);
        assertEquals(Arrays.asList("古琴雅集", "冬至汉服游园会", "古风诗词创作大赛"), texts(main, title));
        ((Spinner) visible(main, R.id.frag_activity_tag_img_order)).setSelection(1);
        idle();
        assertEquals(Arrays.asList("冬至汉服游园会", "古风诗词创作大赛", "古琴雅集"), texts(main, title));
        // Each tag filters the list already loaded, so no wait is needed: rb02 leaves one activity
        // and rb03 leaves two.
        click(visible(main, R.id.frag_activity_tag_rb02));
        assertEquals(Arrays.asList("古风诗词创作大赛"), texts(main, title));
        click(visible(main, R.id.frag_activity_tag_rb03));
        assertEquals(Arrays.asList("冬至汉服游园会", "古琴雅集"), texts(main, title));
        // Row 2 of the rb03 list is 古琴雅集, which opens activeid 3.
        tapRow(main, 2);
        assertOpens(nextStarted(main), SecondActivity.class, 101, "activeid", "3");
        // followed by 听雨: activities 1 and 3, still by time
        ask("Tag/guanzhu", "userid=1&type=2&id=3");
        // The followed tab fetches its list anew after the follow, hence the wait.
        click(visible(main, R.id.frag_activity_tag_rb04));
        waitFor("followed", () -> texts(main, title).size() == 2);
        assertEquals(Arrays.asList("古风诗词创作大赛", "古琴雅集"), texts(main, title));
        tapRow(main, 1);
        assertOpens(nextStarted(main), SecondActivity.class, 101, "activeid", "1");
        click(visible(main, R.id.frag_activity_tag_img_search));
        assertOpens(nextStarted(main), SecondActivity.class, 127, "type", 1);
    }

    @Test
    public void releaseOverlayOpensTheReleaseScreenOfEachKind() throws Exception {
        loginAs("13800000002");
        MainActivity main = launch(MainActivity.class, new Intent());
        click(visible(main, R.id.act_main_show_bottom_tag_rb03));
        // Found with findViewById rather than visible because the panel starts hidden.
        View panel = main.findViewById(R.id.act_work_release_product_add_detail);
        assertEquals(View.GONE, panel.getVisibility());
        // the "+" and the bar around it open and close the panel
        click(visible(main, R.id.act_work_release_product_img));
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(visible(main, R.id.act_work_release_work_release));
        // Advances the main looper two seconds so the delayed work that hides the panel runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, panel.getVisibility());
        // Closing the panel from the bar starts no screen.
        assertNull(nextStarted(main));

        int[] kinds = {R.id.act_work_release_product_add_img_wen, R.id.act_work_release_product_add_img_tu,
                R.id.act_work_release_product_add_img_yin, R.id.act_work_release_product_add_img_shi};
        List<String> released = new ArrayList<>();
        Intent last = null;
        // Each pass reopens the panel from the bar and taps one kind; the release extra records
        // which kind was chosen.
        for (int kind : kinds) {
            click(visible(main, R.id.act_work_release_work_release));
            click(visible(main, kind));
            last = nextStarted(main);
            assertOpens(last, SecondActivity.class, 103, null, null);
            released.add(last.getStringExtra("release"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.GONE, panel.getVisibility());
        }
        assertEquals(Arrays.asList("wen", "tu", "yin", "shi"), released);
        // The release screen built from the last Intent, the "shi" kind, is expected to show the
        // text 视频.
        SecondActivity release = launch(SecondActivity.class, last);
        assertTrue(shownTexts(release).contains("视频"));
    }

    @Test
    public void pageLinksOpenTheirScreensAndTheScriptBridgeWorks() throws Exception {
        loginAs("13800000001");
        MainActivity main = launch(MainActivity.class, new Intent());
        // Columns are the link, the screen it opens, its "second" code, then the extra key and
        // value to check, or null for none.
        Object[][] links = {
                {"gufeng://list/business", SecondActivity.class, 122, null, null},
                {"gufeng://list/circle", SecondActivity.class, 119, null, null},
                {"gufeng://list/invitation", SecondActivity.class, 123, null, null},
                {"gufeng://list/user/search", SecondActivity.class, 127, "type", 0},
                {"gufeng://list/work/tu", SecondActivity.class, 102, "product", "tu"},
                {"gufeng://list/work/mywork", SecondActivity.class, 115, null, null},
                {"gufeng://list/descrover/guanzhudongtai", SecondActivity.class, 124, null, null},
                {"gufeng://list/descrover/mingrentang", SecondActivity.class, 126, null, null},
                {"gufeng://detail/active/join/1/1", SecondActivity.class, 115, "detailid", "1"},
                {"gufeng://detail/active/report/3", SecondActivity.class, 127, "type", 5},
                {"gufeng://detail/active/award/1", SecondActivity.class, 130, "detailid", "1"},
                {"gufeng://detail/active/active/2", SecondActivity.class, 101, "activeid", "2"},
                {"gufeng://detail/business/business/1", SecondActivity.class, 205, "detailid", "1"},
                {"gufeng://detail/circle/circle/2", SecondActivity.class, 120, "id", "2"},
                {"gufeng://detail/invitation/invitation/3", SecondActivity.class, 128, "detailid", "3"},
                {"gufeng://detail/user/user/2", SecondActivity.class, 121, "userid", "2"},
                {"gufeng://detail/work/biaoqian/4", SecondActivity.class, 118, "detailid", "4"},
                {"gufeng://detail/work/work/5", WorkDetailActivity.class, 201, "detailid", "5"},
                {PAGE + "m=Work&a=index&workid=3", WorkDetailActivity.class, 201, "detailid", "3"},
        };
        for (Object[] link : links) {
            tapLink(main, (String) link[0]);
            Intent started = nextStarted(main);
            assertTrue(link[0] + " opened nothing", started != null);
            // The Integer in the table is unboxed to the int that assertOpens expects.
            assertOpens(started, (Class<?>) link[1], (Integer) link[2], (String) link[3], link[4]);
        }
        // the report link keeps the activity for the report page
        assertEquals("3", MyApplication.getInstance().getPath());
        // A goods link leaves the app's screens and starts an ACTION_VIEW Intent.
        tapLink(main, "gufeng://detail/business/goods/1");
        assertEquals(Intent.ACTION_VIEW, nextStarted(main).getAction());
        // links of no known form open nothing; a plain link loads in the page
        tapLink(main, "gufeng://list/nearby/1");
        tapLink(main, "gufeng://detail/circle/organization/1");
        assertNull(nextStarted(main));
        tapLink(main, PAGE + "m=Index&a=index&page=2");
        // A host page link is not intercepted; it loads in the shown page.
        assertEquals(PAGE + "m=Index&a=index&page=2", shownUrl(main));
        // once the page has loaded, a link handed on leaves it focusable; another site's page
        // opens in the browser, not under the script bridge
        WebView web = shownWeb(main);
        // Called directly, since the test page never really finishes loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, shownUrl(main));
        tapLink(main, "gufeng://list/nearby/1");
        assertTrue(web.isFocusable());
        tapLink(main, "http://example.com/a.html");
        // The outside link becomes an Intent whose data is the URL, and the shown page keeps its
        // last URL.
        assertEquals("http://example.com/a.html", nextStarted(main).getDataString());
        assertEquals(PAGE + "m=Index&a=index&page=2", shownUrl(main));
        JsBridge js = bridge(main);
        // The bridge reports the logged-in user's id and balance.
        assertEquals("1", js.getUserId());
        assertEquals(100, js.getUserBalance());
        // The bridge setters store their values in the application object, where the next two
        // lines read them back.
        js.setworktype("2");
        js.setActivityid("1");
        assertEquals("2", MyApplication.getInstance().getWorkType());
        assertEquals("1", MyApplication.getInstance().getActivityid());
        // Renames the user on the server first, so the refresh has a new nickname to fetch.
        ask("Member/uptinfo", "userid=1&nickname=听雨轩");
        js.reflshUserInfo();
        // The refresh completes asynchronously, so this polls until the new nickname arrives.
        waitFor("user refreshed", () -> "听雨轩".equals(MyApplication.getInstance().getUserInfo().getNickname()));
        assertEquals("1", MyApplication.getInstance().getUserInfo().getUserid());
        // the discover page's 风云榜 link shows the ranking page
        click(visible(main, R.id.act_main_show_bottom_tag_rb05));
        tapLink(main, "gufeng://list/descrover/fengyunbang");
        visible(main, R.id.frag_list_tag_rg);
    }

    @Test
    public void searchLoadsTheSearchPage() throws Exception {
        loginAs("13800000001");
        SecondActivity search = launch(SecondActivity.class, new Intent().putExtra("second", 127).putExtra("type", 2));
        Spinner type = (Spinner) visible(search, R.id.frag_search_type);
        // The "type" extra 2 preselects spinner position 2.
        assertEquals(2, type.getSelectedItemPosition());
        click(visible(search, R.id.frag_search_tv_search));
        waitForToast("搜索内容不能为空");
        // An empty search only shows the toast and loads no page.
        assertNull(shownUrl(search));
        type(search, R.id.frag_search_et_content, " 春江 & 秋月 ");
        type.setSelection(0);
        click(visible(search, R.id.frag_search_tv_search));
        // The search text is trimmed and percent-encoded, with spaces as %20 and & as %26, and
        // spinner position 0 is sent as type=1.
        assertEquals(PAGE + "m=Index&a=search&type=1&searchval=%E6%98%A5%E6%B1%9F%20%26%20%E7%A7%8B%E6%9C%88&userid=1", shownUrl(search));

        // the activity report link's search: works of circles, no type choice
        SecondActivity report = launch(SecondActivity.class,
                new Intent().putExtra("second", 127).putExtra("type", 5).putExtra("webviewmanagert", 0));
        assertEquals(View.GONE, report.findViewById(R.id.frag_search_type).getVisibility());
        assertEquals(PAGE + "m=Index&a=search&type=4&userid=1", shownUrl(report));
    }

    @Test
    public void hallOfFameListsCreatorsAndOpensThem() throws Exception {
        loginAs("13800000005");
        new MrtFragment().onSuccess(0, "[]"); // a reply may come before the list's views

        // "second" 126 is the hall of fame, the same code the mingrentang link opens.
        SecondActivity mrt = launch(SecondActivity.class, new Intent().putExtra("second", 126));
        waitFor("creators", () -> texts(mrt, R.id.act_main_show_list_item_tv_username).size() == 2);
        assertTrue(shownTexts(mrt).contains("名人堂"));
        assertEquals(Arrays.asList("竹影", "墨客"), texts(mrt, R.id.act_main_show_list_item_tv_username));
        // Row 2 is 墨客, which opens userid 2.
        tapRow(mrt, 2);
        assertOpens(nextStarted(mrt), SecondActivity.class, 121, "userid", "2");
    }
}
