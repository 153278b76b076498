/*
 * Drives the circle screens of SecondActivity against the stub server by finding views by id or by
 * exact shown text, clicking, typing and polling for toasts or list rows, then checks the stored
 * result with direct server calls through ask. The row, clickRow and shows helpers search the
 * shown view tree, dialog taps a part of the latest dialog, and manage logs in and drills from the
 * circle list into one circle's management screen. Several tests call loginAs again midway to act
 * as another user. Buttons go through click, which waits out the click throttle, while row buttons
 * and tag chips get performClick directly.
 */
package com.example.xuedong741.gufengstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.gactivity.ImageReSizeActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;


/** Circles, creating one, managing one, search and add in it, writing posts. */
public class CircleTest extends AppTest {

    /** The row of a shown list that shows the text, or null. */
    static View row(Activity activity, String text) {
        // Every view under the decor is visited, but only shown ListViews are searched, so a list
        // in a hidden fragment underneath does not count.
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof ListView && v.isShown()) {
                ListView list = (ListView) v;
                // Only the list's current child views are checked, which are the rows laid out on
                // screen, not every adapter item.
                for (int i = 0; i < list.getChildCount(); i++) {
                    for (View c : views(list.getChildAt(i))) {
                        // A match is the whole text of any TextView nested in the row; the
                        // returned view is the row itself, the list's direct child, not the
                        // TextView.
                        if (c instanceof TextView && text.equals(((TextView) c).getText().toString())) {
                            return list.getChildAt(i);
                        }
                    }
                }
            }
        }
        // Null lets waitFor conditions test for a row appearing or for it being gone.
        return null;
    }

    static void clickRow(Activity activity, String text) {
        // If no shown row has the text, row returns null and the cast below throws, so callers
        // wait for the row first.
        View row = row(activity, text);
        ListView list = (ListView) row.getParent();
        // Position and id both come from the list, so the item-click listener receives the same
        // arguments a real tap on that row would give.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    static boolean shows(Activity activity, String text) {
        // Exact whole-text match only; a text that merely contains the string does not count.
        return shownTexts(activity).contains(text);
    }

    /** Taps a part (dialog_title, dialog_mess, dialog_pos, dialog_neg) of the dialog shown last. */
    static void dialog(int id) {
        // Asserting the dialog is showing catches a latest dialog that was already dismissed; a
        // missing id would make findViewById return null and the click throw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        idle();
    }

    /** The management screen of a circle, opened from "my circles" as its owner. */
    private static SecondActivity manage(String phone, String circle) throws IOException {
        // The user is stored before launch, so the screen loads that user's circles.
        loginAs(phone);
        SecondActivity activity = launch(SecondActivity.class, new Intent().putExtra("second", 117));
        waitFor("circle " + circle, () -> row(activity, circle) != null);
        clickRow(activity, circle);
        // Requiring the header text together with the circle name shows the management screen
        // replaced the list, rather than the row still being visible.
        waitFor("circle header", () -> shows(activity, "圈子详情") && shows(activity, circle));
        return activity;
    }

    @Test
    public void myCirclesAndManagedCirclesAndAnotherUsersCircles() throws Exception {
        // On the first tab only the user's own circles are listed, so the circle this user only
        // manages must be absent.
        loginAs("13800000002");
        SecondActivity activity = launch(SecondActivity.class, new Intent().putExtra("second", 117));
        waitFor("own circle", () -> row(activity, "汉服同袍") != null);
        assertTrue(shows(activity, "我的圈子") && shows(activity, "创建我的圈子"));
        assertNull(row(activity, "古琴雅集"));

        // The second radio button switches to managed circles, and the owned circle must then
        // disappear from the shown list.
        click(visible(activity, R.id.frag_userinfo_organization_rb02));
        waitFor("managed circle", () -> row(activity, "古琴雅集") != null);
        assertNull(row(activity, "汉服同袍"));
        clickRow(activity, "古琴雅集");
        // The place text confirms that this circle's details loaded, not only the header.
        waitFor("management screen", () -> shows(activity, "圈子详情") && shows(activity, "扬州"));
        assertFalse(shown(activity, R.id.fu_circledetail_rb04)); // VIPs: owner only

        // someone else's circles, from that user's profile: a row opens the circle page
        loginAs("13800000001");
        // User 1 opens the profile of user "2"; the circle list then carries that user's name in
        // its title and hides the owned/managed radio group.
        SecondActivity profile = launch(SecondActivity.class, new Intent().putExtra("second", 121).putExtra("userid", "2"));
        waitFor("profile", () -> shown(profile, R.id.act_user_info_list_circle_img_else));
        click(visible(profile, R.id.act_user_info_list_circle_img_else));
        waitFor("墨客's circles", () -> row(profile, "汉服同袍") != null);
        assertTrue(shows(profile, "墨客的圈子"));
        assertFalse(shown(profile, R.id.frag_userinfo_organization_rg));
        clickRow(profile, "汉服同袍");
        // For another user's circle a row starts a new activity instead of the management screen;
        // its intent carries second 120 and the circle id as the string "1".
        Intent page = nextStarted(profile);
        assertEquals(120, page.getIntExtra("second", -1));
        assertEquals("1", page.getStringExtra("id"));
    }

    @Test
    public void createACircleOnlyWithRealNameCertification() throws Exception {
        // This user is not certified, so the create button only shows a toast and the form never
        // opens.
        loginAs("13800000001");
        SecondActivity uncertified = launch(SecondActivity.class, new Intent().putExtra("second", 117));
        click(visible(uncertified, R.id.frag_userinfo_organization_img_receive));
        waitForToast("对不起，您需要实名认证后才能够创建属于您的圈子！");
        assertFalse(shown(uncertified, R.id.frag_uf_circle_edit_et_name));

        loginAs("13800000002");
        SecondActivity activity = launch(SecondActivity.class, new Intent().putExtra("second", 117));
        waitFor("own circle", () -> row(activity, "汉服同袍") != null);
        // Opening the form and leaving with back must close it without saving anything.
        click(visible(activity, R.id.frag_userinfo_organization_img_receive));
        click(visible(activity, R.id.frag_uf_circle_edit_back));
        assertFalse(shown(activity, R.id.frag_uf_circle_edit_et_name));
        click(visible(activity, R.id.frag_userinfo_organization_img_receive));
        // Saving with an empty name is refused with a toast and the form stays open for the typing
        // below.
        click(visible(activity, R.id.frag_uf_circle_edit_save));
        waitForToast("圈子名称不能为空");
        type(activity, R.id.frag_uf_circle_edit_et_name, "诗词雅会");
        type(activity, R.id.frag_uf_circle_edit_et_introduce, "以诗会友");
        type(activity, R.id.frag_uf_circle_edit_et_address, "苏州");
        click(visible(activity, R.id.frag_uf_circle_edit_save));
        waitForToast("圈子创建成功");
        // After a successful save the form closes and the list screen is shown again at once.
        assertFalse(shown(activity, R.id.frag_uf_circle_edit_et_name));
        assertTrue(shows(activity, "我的圈子"));
        // The new row appears only after the list reloads from the server, so it is waited for,
        // while the header was checked directly.
        waitFor("the new circle on return", () -> row(activity, "诗词雅会") != null);
        assertTrue(shows(activity, "以诗会友"));
    }

    @Test
    public void manageACircle() throws Exception {
        SecondActivity activity = manage("13800000002", "汉服同袍");
        waitFor("posts", () -> row(activity, "新手求推荐店铺") != null);
        assertTrue(shows(activity, "杭州"));
        // The header's post count must read 3 before any deletion.
        assertEquals("3", ((TextView) visible(activity, R.id.fu_circledetail_circle_tv_invitation)).getText().toString());

        // After deleting, the wait also requires another post still listed, proving the list was
        // reloaded rather than emptied.
        row(activity, "新手求推荐店铺").findViewById(R.id.uf_dml01_tv_del).performClick();
        waitForToast("删除帖子成功");
        waitFor("post gone", () -> row(activity, "新手求推荐店铺") == null && row(activity, "冬至穿什么形制？") != null);

        // One button toggles featuring: on a plain post it features it, on a featured post it
        // cancels, each with its own toast.
        row(activity, "雪天汉服拍照心得").findViewById(R.id.uf_dml01_to_jiajin).performClick();
        waitForToast("加精成功");
        row(activity, "冬至穿什么形制？").findViewById(R.id.uf_dml01_to_jiajin).performClick();
        waitForToast("取消成功");
        // Checked on the server: the post with invitationid 3 must now have status "2" and every
        // other remaining post "1", including the one just unfeatured; the title is the failure
        // message.
        for (JsonElement p : ask("Circle/circleallinvitation", "circleid=1").getAsJsonArray()) {
            JsonObject post = p.getAsJsonObject();
            assertEquals(post.get("title").getAsString(), post.get("invitationid").getAsString().equals("3") ? "2" : "1",
                    post.get("status").getAsString());
        }

        // each tab removes from its own list, says so, and shows the list without the row
        click(visible(activity, R.id.fu_circledetail_rb03));
        waitFor("organizations", () -> row(activity, "汉服社") != null);
        row(activity, "汉服社").findViewById(R.id.uf_dml02_tv_del).performClick();
        waitForToast("删除组织成功");
        waitFor("organization removed", () -> row(activity, "汉服社") == null);
        click(visible(activity, R.id.fu_circledetail_rb04));
        waitFor("VIPs", () -> row(activity, "锦绣坊") != null);
        row(activity, "锦绣坊").findViewById(R.id.uf_dml02_tv_del).performClick();
        waitForToast("删除vip成功");
        waitFor("VIP removed", () -> row(activity, "锦绣坊") == null);
        click(visible(activity, R.id.fu_circledetail_rb02));
        waitFor("managers", () -> row(activity, "竹影") != null);
        row(activity, "竹影").findViewById(R.id.uf_dml02_tv_del).performClick();
        waitForToast("删除管理员成功");
        waitFor("manager removed", () -> row(activity, "竹影") == null);
        // Direct calls confirm all three lists of circle 1 end empty, so each removal reached the
        // server and was not only hidden in the screen.
        JsonObject lists = ask("Invitation/invitationmanager", "circleid=1").getAsJsonObject();
        assertEquals(0, lists.getAsJsonArray("managelist").size());
        assertEquals(0, lists.getAsJsonArray("viplist").size());
        assertEquals(0, ask("Circle/circleallorganization", "circleid=1").getAsJsonArray().size());
    }

    @Test
    public void featureAPostThatCameWithoutAStatus() throws Exception {
        // posts that come without a status, which the lists show as not featured
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Every seeded post loses its status field; the edited copy goes to a temp file and the
        // server restarts from it on the same port, while AppTest's per-test reset restores the
        // normal data afterwards.
        seed.getAsJsonArray("invitations").forEach(p -> p.getAsJsonObject().remove("status"));
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        restartServer(file.getPath());

        SecondActivity activity = manage("13800000002", "汉服同袍");
        waitFor("posts", () -> row(activity, "新手求推荐店铺") != null);
        // Featuring must succeed on a post with no status, first from the circle's post list and
        // then from search results.
        row(activity, "新手求推荐店铺").findViewById(R.id.uf_dml01_to_jiajin).performClick();
        waitForToast("加精成功");
        click(visible(activity, R.id.frag_userinfo_circle_detail_img_search));
        type(activity, R.id.fu_search_et, "雪天");
        click(visible(activity, R.id.fu_search_img));
        waitFor("post found", () -> row(activity, "雪天汉服拍照心得") != null);
        // Clearing the latest toast is needed because the earlier identical toast would otherwise
        // satisfy the next wait at once.
        ShadowToast.reset();
        row(activity, "雪天汉服拍照心得").findViewById(R.id.uf_dml01_to_jiajin).performClick();
        waitForToast("加精成功");
    }

    /** From a tab of the management screen: search, pick the row, confirm. */
    private static void searchAndAdd(SecondActivity activity, int tab, String title, String key, String name, String toast) {
        // The tab decides what the search icon opens; the asserted title proves the search screen
        // matches that tab.
        click(visible(activity, tab));
        click(visible(activity, R.id.frag_userinfo_circle_detail_img_search));
        assertTrue(shows(activity, title));
        type(activity, R.id.fu_search_et, key);
        click(visible(activity, R.id.fu_search_img));
        waitFor(name + " found", () -> row(activity, name) != null);
        // Picking a result opens a confirmation dialog, whose positive part performs the add here.
        clickRow(activity, name);
        dialog(R.id.dialog_pos);
        waitForToast(toast);
        // Back leaves the search screen, so the caller then waits for the added row in the tab's
        // own list.
        click(visible(activity, R.id.util_userinfo_dt_img_back));
    }

    @Test
    public void searchInACircleAndAdd() throws Exception {
        // This user owns the circle used here, so manage reaches its management screen.
        SecondActivity activity = manage("13800000006", "古琴雅集");
        click(visible(activity, R.id.frag_userinfo_circle_detail_img_search));
        assertTrue(shows(activity, "搜索帖子"));
        // Searching with an empty field is refused with a toast before a keyword is typed.
        click(visible(activity, R.id.fu_search_img));
        waitForToast("搜索内容不能为空");
        type(activity, R.id.fu_search_et, "打谱");
        click(visible(activity, R.id.fu_search_img));
        waitFor("post found", () -> row(activity, "《流水》打谱分享") != null);
        click(visible(activity, R.id.util_userinfo_dt_img_back));

        // each tab searches for and adds to its own list
        searchAndAdd(activity, R.id.fu_circledetail_rb02, "搜索管理员", "听", "听雨", "添加管理员成功");
        // The new manager must appear while the existing one stays listed, so adding appends to
        // the list rather than replacing it.
        waitFor("manager added", () -> row(activity, "听雨") != null && row(activity, "墨客") != null);
        searchAndAdd(activity, R.id.fu_circledetail_rb03, "搜索组织", "汉服", "汉服社", "添加组织成功");
        waitFor("organization added", () -> row(activity, "汉服社") != null);
        searchAndAdd(activity, R.id.fu_circledetail_rb04, "搜索贵宾", "青", "青衫", "添加贵宾成功");
        waitFor("VIP added", () -> row(activity, "青衫") != null);
    }

    private static View chip(Activity activity, String tag) {
        // Only the tag flow container is searched, for a TextView whose whole text is the tag;
        // null while the tags are still loading.
        for (View v : views(visible(activity, R.id.frag_release_flow03))) {
            if (v instanceof TextView && tag.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private static void fillPost(Activity activity, String title) {
        // Tags come from the server, so the form is filled only after the first chip appears.
        waitFor("tags", () -> chip(activity, "汉服") != null);
        type(activity, R.id.fu_circlerelease_et_title, title);
        type(activity, R.id.fu_circlerelease_et_content, "正文");
        chip(activity, "汉服").performClick();
    }

    private static JsonObject post(String circleid, String title) throws IOException {
        // Takes the first post of the circle with exactly this title, or null; callers call get on
        // the result, so a missing post fails there.
        for (JsonElement p : ask("Circle/circleallinvitation", "circleid=" + circleid).getAsJsonArray()) {
            if (p.getAsJsonObject().get("title").getAsString().equals(title)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void writeAPostWithTagsAndAPicture() throws Exception {
        loginAs("13800000002");
        // The controller is kept, unlike with launch, because pickImage pauses and resumes this
        // activity around ImageReSizeActivity.
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class,
                new Intent().putExtra("second", 117)).setup();
        SecondActivity activity = controller.get();
        waitFor("own circle", () -> row(activity, "汉服同袍") != null);
        clickRow(activity, "汉服同袍");
        waitFor("circle header", () -> shows(activity, "汉服同袍"));
        click(visible(activity, R.id.frag_userinfo_circle_detail_img_edit));
        dialog(R.id.dialog_title); // 在圈子里发布普通贴
        waitFor("tags", () -> chip(activity, "汉服") != null);
        // Validation runs in order: an empty title is refused first, then a post with no tag
        // selected.
        click(visible(activity, R.id.util_userinfo_dt_tv_right));
        waitForToast("帖子标题不能为空");
        type(activity, R.id.fu_circlerelease_et_title, "汉服雅集");
        type(activity, R.id.fu_circlerelease_et_content, "周末西湖边见");
        click(visible(activity, R.id.util_userinfo_dt_tv_right));
        waitForToast("请选择标签");
        chip(activity, "汉服").performClick();
        // Adding a custom tag with an empty field gives a toast; the second try adds the tag, so
        // the post carries two tags.
        click(visible(activity, R.id.frag_release_addtag_img_add));
        waitForToast("标签内容不能为空");
        type(activity, R.id.frag_release_addtag_et, "雅集");
        click(visible(activity, R.id.frag_release_addtag_img_add));

        // a picture: the picker's result goes to ImageReSizeActivity, then back to the post
        click(visible(activity, R.id.frag_release_product_tu_img_add01));
        // A 40 by 30 PNG is handed to ImageReSizeActivity as the picker's result, and this
        // activity resumes with the picture added to the flow.
        pickImage(controller, 40, 30);
        assertEquals(2, ((android.view.ViewGroup) visible(activity, R.id.frag_release_product_tu_flow)).getChildCount());

        click(visible(activity, R.id.util_userinfo_dt_tv_right));
        waitForToast("发布成功");
        waitFor("post listed", () -> row(activity, "汉服雅集") != null);
        JsonObject post = post("1", "汉服雅集");
        String content = post.get("content").getAsString();
        // The stored content is the text followed by an img tag, two spaces after img, fixed 340px
        // width and a numeric file name under Uploads/, e.g. src="Uploads/123.png".
        assertTrue(content, content.matches("周末西湖边见<img  style=\"width: 340px;\" src=\"Uploads/\\d+\\.\\w+\"/>"));
        String image = content.replaceAll(".*src=\"([^\"]+)\".*", "$1");
        // Fetching that path from the server must report a nonzero length, showing the upload was
        // stored and not only named.
        assertTrue(new URL(BaseData.HOST + image).openConnection().getContentLength() > 0);
        // Tags are stored comma-joined, and either order is accepted.
        assertTrue(post.get("tag").getAsString(), post.get("tag").getAsString().matches("汉服,雅集|雅集,汉服"));
    }

    @Test
    public void voteAndActivityPostsWithoutPicturesAndCancellingTheDialog() throws Exception {
        SecondActivity activity = manage("13800000002", "汉服同袍");
        click(visible(activity, R.id.frag_userinfo_circle_detail_img_edit));
        dialog(R.id.dialog_pos); // 取消
        // The latest dialog is gone and the circle detail still shows, so this choice opens no
        // form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(activity, "圈子详情"));

        click(visible(activity, R.id.frag_userinfo_circle_detail_img_edit));
        dialog(R.id.dialog_mess); // 在圈子里发布投票贴
        fillPost(activity, "冬至穿哪件");
        click(visible(activity, R.id.util_userinfo_dt_tv_right));
        // A vote post needs options; adding an empty option is refused too.
        waitForToast("请添加投票选项");
        click(visible(activity, R.id.frag_userinfo_myshop_fotter2_tv));
        waitForToast("添加的选项不能为空");
        for (String option : new String[]{"马面裙", "褙子"}) {
            type(activity, R.id.frag_userinfo_myshop_fotter2_et, option);
            click(visible(activity, R.id.frag_userinfo_myshop_fotter2_tv));
        }
        click(visible(activity, R.id.util_userinfo_dt_tv_right));
        waitForToast("发布成功");
        // Options are stored as a JSON array in the order they were added.
        assertEquals("[\"马面裙\",\"褙子\"]", post("1", "冬至穿哪件").get("vote").toString());

        // an activity post: the activity's report page links to the search page, whose circle
        // link opens the post form for that circle
        SecondActivity detail = launch(SecondActivity.class, new Intent().putExtra("second", 101).putExtra("activeid", "1"));
        click(visible(detail, R.id.frag_active_second_carry_top_tag_rg03));
        link(detail, "gufeng://detail/active/report/1");
        SecondActivity search = launch(SecondActivity.class, nextStarted(detail));
        link(search, "gufeng://detail/circle/circle/2");
        SecondActivity form = launch(SecondActivity.class, nextStarted(search));
        fillPost(form, "雅集报名");
        // Reset, since the earlier publish toast has the same text and would end the wait before
        // this post is sent.
        ShadowToast.reset();
        click(visible(form, R.id.util_userinfo_dt_tv_right));
        waitForToast("发布成功");
        // The post lands in circle 2 from the circle link and carries activity 1 from the report
        // link.
        assertEquals("1", post("2", "雅集报名").get("activityid").getAsString());
    }

    private static void link(Activity activity, String url) {
        // Takes the first shown WebView; get throws if there is none.
        WebView web = (WebView) views(activity.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof WebView && v.isShown()).findFirst().get();
        // Calling the client's shouldOverrideUrlLoading directly runs the app's URL handling
        // without loading a page; idle then runs the work it posted.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
    }
}
