/*
 * Exercises SecondActivity's activity, ranking and release pages against the fake server. Helpers
 * find shown views by type or text, read the URL a page's WebView last loaded, and read or change
 * the server's tables by reflection. Each test logs in, opens a page through the second extra,
 * acts on the views and then checks the URLs, the screen texts, the next started intent or the
 * server rows it wrote.
 */
package com.example.xuedong741.gufengstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gactivity.WorkDetailActivity;
import com.example.xuedong741.gufengstart.gutils.JsBridge;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A user's activities, activity detail and messages, award winners, work lists and rankings, releasing a work. */
public class ActivityWorkTest extends AppTest {

    // ---- helpers ----

    private static Intent second(int n) {
        // The second extra picks the page SecondActivity shows; these tests use 101, 102, 103,
        // 106, 121 and 130.
        return new Intent().putExtra("second", n);
    }

    /**
     * Returns the URL last loaded by the first WebView that is on screen, so hidden tab pages are
     * passed over.
     */
    private static String url(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof WebView && view.isShown()) {
                return shadowOf((WebView) view).getLastLoadedUrl();
            }
        }
        throw new AssertionError("no shown web page");
    }

    /**
     * The first ListView on screen; a hidden list on another tab is skipped.
     */
    private static ListView list(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof ListView && view.isShown()) {
                return (ListView) view;
            }
        }
        throw new AssertionError("no shown list");
    }

    /**
     * Needs an exact text match on a shown TextView, and lists every shown text in the failure
     * message.
     */
    private static View text(Activity activity, String text) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("no shown text " + text + " in " + shownTexts(activity));
    }

    private static boolean shows(Activity activity, String text) {
        return shownTexts(activity).contains(text);
    }

    private static void clickRow(ListView list, int position) {
        // Passing a null view still reaches the item-click listener; positions count any header
        // rows the list has.
        list.performItemClick(null, position, 0);
        idle();
    }

    /** A table of the server's state. */
    private static JsonArray table(String name) {
        // Reads the server's private state under its own lock and deep-copies the table, so later
        // server changes cannot alter what the test holds.
        Object state = ReflectionHelpers.getField(server, "state");
        synchronized (state) {
            Map<String, JsonArray> tables = ReflectionHelpers.getField(state, "tables");
            return tables.get(name).deepCopy();
        }
    }

    /** Sets whether user 2 is a certified creator on the server. */
    private static void creator(String flag) {
        // Changes the server's record of user 2 under the same lock the table reads use.
        Object state = ReflectionHelpers.getField(server, "state");
        synchronized (state) {
            JsonObject user = ReflectionHelpers.callInstanceMethod(state, "user", ReflectionHelpers.ClassParameter.from(String.class, "2"));
            user.addProperty("iscreator", flag);
        }
    }

    /**
     * The newest row of a table; an empty table makes get(-1) throw.
     */
    private static JsonObject last(String name) {
        JsonArray rows = table(name);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** The audio/video chooser answers with a media content Uri whose column (_data) is the file. */
    private static void pickMedia(ActivityController<SecondActivity> screen, String suffix, String column) throws IOException {
        // The app is expected to have just asked for a chooser; its result is answered with a
        // made-up media Uri.
        SecondActivity activity = screen.get();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File file = File.createTempFile("media", suffix);
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        // The file name's hash gives the Uri a distinct document id per file.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/media%3A" + file.getName().hashCode());
        RoboCursor cursor = new RoboCursor();
        // Only the named column exists; with "title" instead of "_data" the app cannot find a path
        // for the file.
        cursor.setColumnNames(List.of(column));
        cursor.setResults(new Object[][]{{file.getPath()}});
        shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private static ActivityController<SecondActivity> open(Intent intent) {
        // Returns the controller rather than the activity, so tests can deliver results and
        // destroy the screen.
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, intent).setup();
        idle();
        return controller;
    }

    @Test
    public void aUsersActivitiesOpenTheActivity() throws Exception {
        loginAs("13800000001");
        // 121 with a userid opens that user's profile.
        SecondActivity activity = launch(SecondActivity.class, second(121).putExtra("userid", "2"));
        waitFor("profile", () -> shows(activity, "墨客"));
        click(visible(activity, R.id.act_user_info_list_active_img_else));
        waitFor("her activities", () -> shows(activity, "古风诗词创作大赛"));
        assertTrue(shows(activity, "TA的活动"));
        assertTrue(shows(activity, "主办方:墨客诗社"));
        assertFalse(shows(activity, "冬至汉服游园会")); // another's
        // Position 1 here is the footer after the single activity row, and clicking it must start
        // nothing.
        clickRow(list(activity), 1); // the footer opens nothing
        assertEquals(null, nextStarted(activity));
        clickRow(list(activity), 0);
        Intent detail = nextStarted(activity);
        assertEquals(101, detail.getIntExtra("second", 0));
        SecondActivity page = launch(SecondActivity.class, detail);
        // The detail page URL carries the activity id and the logged-in user's id.
        assertTrue(url(page).endsWith("m=Activity&a=index&activityid=1&userid=1"));
    }

    @Test
    public void activityDetailTabsAndShare() throws Exception {
        loginAs("13800000001");
        ActivityController<SecondActivity> screen = open(second(101).putExtra("activeid", "2"));
        SecondActivity activity = screen.get();
        assertTrue(url(activity).endsWith("m=Activity&a=index&activityid=2&userid=1"));
        // The third tab loads the report page in the same WebView, the second shows the message
        // bar, and the first hides it again.
        click(visible(activity, R.id.frag_active_second_carry_top_tag_rg03));
        assertTrue(url(activity).endsWith("m=Activity&a=report&activityid=2&userid=1"));
        click(visible(activity, R.id.frag_active_second_carry_top_tag_rg02));
        assertTrue(shown(activity, R.id.act_main_show_tv));
        click(visible(activity, R.id.frag_active_second_carry_top_tag_rg01));
        assertFalse(shown(activity, R.id.act_main_show_tv));
        assertTrue(url(activity).endsWith("a=index&activityid=2&userid=1"));

        click(visible(activity, R.id.frag_active_second_carry_top_tag_img_share));
        assertTrue(shown(activity, R.id.act_share_img_wx));
        assertFalse(shown(activity, R.id.act_share_img_circle)); // only a work goes to a circle
        // Sharing an activity records its id and type 1.
        assertEquals("2", activity.getShareId());
        assertEquals(1, activity.getType());
        click(visible(activity, R.id.act_share_img_wx));
        assertFalse(shown(activity, R.id.act_share_img_wx));
        assertFalse(activity.isFinishing());
        // All WebViews are gathered before the screen closes, so their destroy calls can be
        // checked afterwards.
        List<WebView> pages = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof WebView) pages.add((WebView) view);
        }
        click(visible(activity, R.id.frag_active_second_carry_top_tag_img_back));
        assertTrue(activity.isFinishing());
        screen.destroy(); // the pages go with the screen
        for (WebView page : pages) assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void activityMessagesAndLeavingOne() throws Exception {
        loginAs("13800000005");
        SecondActivity activity = launch(SecondActivity.class, second(101).putExtra("activeid", "1"));
        // Stands in for the page's script reporting the current activity id, which the message tab
        // needs.
        new JsBridge().setActivityid("1"); // the activity page's script
        click(visible(activity, R.id.frag_active_second_carry_top_tag_rg02));
        waitFor("messages", () -> shows(activity, "期待佳作！"));
        assertTrue(shows(activity, "请问可以投稿词吗？"));
        assertTrue(shows(activity, "听雨"));

        click(visible(activity, R.id.act_main_show_tv));
        assertTrue(shows(activity, "给活动留言"));
        click(visible(activity, R.id.util_input_model_img_send));
        waitForToast("发送内容不能为空");
        type(activity, R.id.util_input_model_et_content, "同去同去");
        click(visible(activity, R.id.util_input_model_img_send));
        waitForToast("留言发送成功");
        assertFalse(shows(activity, "给活动留言"));
        // The newest row of the message table must hold this activity, this user and the typed
        // text.
        JsonObject message = last("actmessages");
        assertEquals("1", message.get("activityid").getAsString());
        assertEquals("5", message.get("userid").getAsString());
        assertEquals("同去同去", message.get("content").getAsString());
    }

    @Test
    public void awardWinnersUpToTen() throws Exception {
        loginAs("13800000002");
        // Nine more entries on top of those already on the server make eleven in all.
        for (int i = 0; i < 9; i++) { // eleven entries in all
            ask("Work/sendmywork", "userid=2&type=1&typeid=11&title=诗" + i + "&author=墨客"
                    + "&isoriginal=1&introduce=Uploads/seed/w.png&content=句&tag=诗词");
            ask("Activity/actwork", "userid=2&workid=" + last("works").get("workid").getAsString() + "&activityid=1");
        }
        SecondActivity activity = launch(SecondActivity.class, second(130).putExtra("detailid", "1"));
        waitFor("entries", () -> shows(activity, "春江花月夜新解"));
        assertTrue(shows(activity, "活动设置奖项"));
        click(visible(activity, R.id.util_userinfo_dt_tv_right));
        // Submitting with nothing picked is refused.
        waitForToast("请选择中奖作品");

        ListView list = list(activity);
        for (int i = 0; i < 11; i++) {
            // Scrolls so row i is on screen, offset by one for the row in front of the entries.
            list.setSelection(i + 1);
            idle();
            View row = rowOf(list, i);
            click(row.findViewById(R.id.frag_active_reward_img_sellect));
        }
        // The eleventh pick is refused, so exactly ten stay picked.
        waitForToast("只能选取10个以内的作品");
        click(visible(activity, R.id.util_userinfo_dt_tv_right));
        waitForToast("提交评奖成功");
        assertTrue(activity.isFinishing());
        int awarded = 0;
        for (JsonElement e : table("actworks")) {
            if ("1".equals(e.getAsJsonObject().get("award").getAsString())) awarded++;
        }
        assertEquals(10, awarded);
    }

    /**
     * Turns a data index into the child now on screen. Example: one header row, index 3 and first
     * visible position 2 give list position 4 and child 2.
     */
    private static View rowOf(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void workListByKindAndItsRankings() throws Exception {
        loginAs("13800000001");
        SecondActivity activity = launch(SecondActivity.class, second(102).putExtra("product", "wen"));
        // The kind extra "wen" gives typeid=1 in the list URL.
        assertTrue(url(activity).endsWith("m=Work&a=workList&typeid=1&userid=1"));
        waitFor("second-level types", () -> shows(activity, "散文"));
        click(text(activity, "散文"));
        // Each filter change rebuilds the URL from the chosen category, hot, original and follow
        // flags.
        assertTrue(url(activity), url(activity).endsWith("a=workList&ftypeid=1&typeid=12&userid=1"));
        click(visible(activity, R.id.tag_product_list_tag02_hos_linear));
        click(visible(activity, R.id.frag_product_list_tag_rb02));
        assertTrue(url(activity), url(activity).endsWith("ftypeid=1&typeid=12&hot=1&original=1&userid=1"));
        click(visible(activity, R.id.frag_product_list_tag_rb03));
        click(visible(activity, R.id.tag_product_list_tag02_rb01));
        assertTrue(url(activity), url(activity).endsWith("a=workList&typeid=1&original=1&isguanzhu=1&userid=1"));

        click(visible(activity, R.id.frag_product_list_tag_rb04));
        waitFor("reward rank", () -> shows(activity, "墨客"));
        assertTrue(shows(activity, "竹影"));
        // The reward rank lists only users who gave rewards.
        assertFalse(shows(activity, "锦绣坊")); // rewards given only
        clickRow(list(activity), 1); // the first tab's rows open the user
        Intent user = nextStarted(activity);
        assertEquals(121, user.getIntExtra("second", 0));
        assertEquals("2", user.getStringExtra("userid"));

        click(visible(activity, R.id.frag_list_tag_rb02));
        waitFor("creator rank", () -> shows(activity, "锦绣坊"));
        clickRow(list(activity), 1);
        assertEquals("1", nextStarted(activity).getStringExtra("userid"));

        click(visible(activity, R.id.frag_list_tag_rb03));
        waitFor("week rank", () -> shows(activity, "春江花月夜新解"));
        // The week rank leaves out a work rewarded outside the week, which the all-time rank
        // shows.
        assertFalse(shows(activity, "江湖夜雨十年灯")); // rewarded 40 days ago
        click(visible(activity, R.id.frag_list_tag_rb05));
        waitFor("all-time rank", () -> shows(activity, "江湖夜雨十年灯"));
        clickRow(list(activity), 2);
        Intent work = nextStarted(activity);
        assertEquals(WorkDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("5", work.getStringExtra("detailid"));

        // the header stays above the rankings: a finger on 最新 brings the list page back
        tap(activity, visible(activity, R.id.frag_product_list_tag_rb01));
        assertEquals(null, nextStarted(activity));
        assertTrue(url(activity), url(activity).endsWith("a=workList&typeid=1&original=1&userid=1"));
    }

    /** A finger's tap at the middle of the view, through the window as the screen gets it. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void releaseAnArticle() throws Exception {
        loginAs("13800000001");
        ActivityController<SecondActivity> screen = open(second(103).putExtra("release", "wen"));
        SecondActivity activity = screen.get();
        // The release page loads its categories and tags before anything can be picked.
        waitFor("categories and tags", () -> shows(activity, "散文") && shows(activity, "茶道"));
        assertTrue(shows(activity, "文章"));
        // Choosing original as a non-creator brings up the certification dialog, and the work is
        // later saved with isoriginal 0.
        click(visible(activity, R.id.frag_release_rg01_rb01)); // original, but not a creator
        assertTrue(dialogText().contains("您必须认证成为创作人后才可以发布原创帖"));
        View publish = visible(activity, R.id.util_tag_lmr_tv_right);
        // Each publish press reports the first missing field in order: kind, author, title, cover,
        // tag, content.
        click(publish);
        waitForToast("请选择作品类型");
        click(text(activity, "散文"));
        click(publish);
        waitForToast("请填写作者");
        type(activity, R.id.frag_release_et_username, "听雨");
        click(publish);
        waitForToast("请填写标题");
        type(activity, R.id.frag_release_et_title, "雪夜");
        click(publish);
        waitForToast("请选择封面");
        click(visible(activity, R.id.frag_release_product_thumb));
        pickImage(screen, 8, 8);
        assertTrue(visible(activity, R.id.frag_release_product_wen_img_remove).isShown());
        click(publish);
        waitForToast("请选择作品标签");
        click(visible(activity, R.id.frag_release_addtag_img_add));
        // An empty tag is refused before the typed tag is added.
        waitForToast("标签内容不能为空");
        click(text(activity, "茶道"));
        type(activity, R.id.frag_release_addtag_et, "雪");
        click(visible(activity, R.id.frag_release_addtag_img_add));
        click(publish);
        waitForToast("作品详细内容不能为空");
        type(activity, R.id.frag_release_product_wen_et_content, "晚来天欲雪，能饮一杯无。");
        click(publish);
        waitForToast("发布成功");
        assertTrue(activity.isFinishing());

        JsonObject work = last("works");
        assertEquals("雪夜", work.get("title").getAsString());
        assertEquals("1", work.get("ftypeid").getAsString());
        assertEquals("12", work.get("typeid").getAsString());
        assertEquals("0", work.get("isoriginal").getAsString());
        assertEquals("晚来天欲雪，能饮一杯无。", work.get("content").getAsString());
        assertTrue(work.get("introduce").getAsString().startsWith("Uploads/"));
        // Two tags: the one picked from the list and the one typed in.
        assertEquals(2, work.getAsJsonArray("tag").size());
    }

    private static String dialogText() {
        // Collects every TextView in the latest dialog, so checks work on its whole text.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        }
        return texts.toString();
    }

    @Test
    public void releasePicturesMusicAndVideoAsACreator() throws Exception {
        loginAs("13800000002");
        // Each row holds the release extra, the kind's label, a category to pick and the ftypeid
        // the server must store.
        String[][] kinds = {{"tu", "图片", "汉服", "2"}, {"yin", "音乐", "古琴", "3"}, {"shi", "视频", "舞蹈", "4"}};
        for (String[] kind : kinds) {
            ShadowToast.reset();
            ActivityController<SecondActivity> screen = open(second(103).putExtra("release", kind[0]));
            SecondActivity activity = screen.get();
            waitFor("categories", () -> shows(activity, kind[2]) && shows(activity, "古风"));
            assertTrue(shows(activity, kind[1]));
            click(visible(activity, R.id.frag_release_rg01_rb01));
            click(text(activity, kind[2]));
            type(activity, R.id.frag_release_et_username, "墨客");
            type(activity, R.id.frag_release_et_title, kind[1] + "作品");
            click(visible(activity, R.id.frag_release_product_thumb));
            pickImage(screen, 8, 8);
            click(text(activity, "古风"));
            View publish = visible(activity, R.id.util_tag_lmr_tv_right);
            click(publish);
            waitForToast("请选择需要上传的作品文件");
            int files = kind[0].equals("tu") ? 2 : 1;
            // a provider without a file path gives nothing; a second audio or video replaces the first
            for (int i = 0; i < (files == 2 ? 2 : 3); i++) {
                click(visible(activity, R.id.frag_release_product_tu_img_add01));
                if (kind[0].equals("tu")) pickImage(screen, 8, 8);
                else pickMedia(screen, kind[0].equals("yin") ? ".mp3" : ".mp4", i == 0 ? "title" : "_data");
            }
            // Withdrawing creator status makes the server refuse; the retry after restoring it
            // must reuse the files already uploaded.
            if (kind[0].equals("tu")) { // a refused release is sent again with the files already uploaded
                creator("0");
                click(publish);
                waitForToast("发布失败");
                creator("1");
            }
            click(publish);
            waitForToast("发布成功");
            // After a successful release no dialog may still be showing.
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            JsonObject work = last("works");
            assertEquals(kind[1] + "作品", work.get("title").getAsString());
            assertEquals(kind[3], work.get("ftypeid").getAsString());
            assertEquals("1", work.get("isoriginal").getAsString());
            String[] contents = work.get("content").getAsString().split(",");
            // The content field is a comma-separated list of uploaded paths, one per file kept.
            assertEquals(files, contents.length);
            for (String path : contents) assertTrue(path, path.startsWith("Uploads/"));
        }
    }
}
