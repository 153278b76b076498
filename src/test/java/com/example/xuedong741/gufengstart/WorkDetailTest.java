/*
 * Drives the work-detail and activity-join screens and checks each step on screen and, through
 * ask, in the server's data. The first test shares work 1 to WeChat and to a circle from the share
 * panel, then collects it; the second joins activity 2 from the main screen by picking works on
 * the chooser page through a confirm dialog. Both log in as the same phone number, whose user id
 * appears as userid=2 in the expected URLs.
 */
package com.example.xuedong741.gufengstart;

import static com.example.xuedong741.gufengstart.MainScreenTest.PAGE;
import static com.example.xuedong741.gufengstart.MainScreenTest.assertOpens;
import static com.example.xuedong741.gufengstart.MainScreenTest.bridge;
import static com.example.xuedong741.gufengstart.MainScreenTest.shownUrl;
import static com.example.xuedong741.gufengstart.MainScreenTest.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.gactivity.MainActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gactivity.WorkDetailActivity;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gpresenter.CollectPresenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Work detail and share, joining an activity with a work. */
public class WorkDetailTest extends AppTest {

    @Test
    public void workDetailSharesToWeChatAndToACircle() throws Exception {
        loginAs("13800000002");
        // Work 1 is opened with code 201 and detailid "1"; the loaded URL must carry both the work
        // id and the logged-in user's id.
        WorkDetailActivity detail = launch(WorkDetailActivity.class,
                new Intent().putExtra("second", 201).putExtra("detailid", "1"));
        assertTrue(shownTexts(detail).contains("作品详情"));
        assertEquals(PAGE + "m=Work&a=detail&workid=1&userid=2", shownUrl(detail));

        // WeChat (a stand-in here) closes the panel
        click(visible(detail, R.id.util_userinfo_dt_img_right));
        click(visible(detail, R.id.act_share_img_wx));
        // The WeChat button is expected to close the panel, so its own button is no longer shown.
        assertFalse(shown(detail, R.id.act_share_img_wx));

        click(visible(detail, R.id.util_userinfo_dt_img_right));
        click(visible(detail, R.id.act_share_img_circle));
        assertTrue(shownTexts(detail).contains("选择分享到的圈子"));
        assertEquals(PAGE + "m=Index&a=gzcirlcelist&userid=2", shownUrl(detail));
        bridge(detail).setworktype("1");
        // Circle 99 is expected to fail with the failure toast; circle 2 below is expected to
        // succeed.
        tapLink(detail, "gufeng://detail/circle/workshare/99");
        waitForToast("分享失败");
        // back on the share panel
        click(visible(detail, R.id.act_share_img_circle));
        tapLink(detail, "gufeng://detail/circle/workshare/2");
        waitForToast("分享成功");
        // The share is checked on the server: circle 2's post list must hold a post titled with
        // the share prefix and work 1's title.
        assertTrue(ask("Circle/circleallinvitation", "circleid=2").toString().contains("分享作品：春江花月夜新解"));
        assertTrue(shown(detail, R.id.act_share_img_circle));

        // collecting the work names the user
        List<String> replies = new ArrayList<>();
        // guanzhu is called directly; replies::add receives each reply, so the test polls until
        // one arrives and checks the first.
        new CollectPresenter(replies::add).guanzhu("2", "1", "1");
        waitFor("collect reply", () -> !replies.isEmpty());
        assertEquals("1", replies.get(0));
    }

    /**
     * Checks that the latest dialog asks about using the current work, clicks the given button and
     * idles so what the click starts runs before the next check.
     */
    private static void answerDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_mess)).getText().toString()
                .contains("是否选取当前的作品来参加活动"));
        dialog.findViewById(button).performClick();
        idle();
    }

    @Test
    public void joinAnActivityWithOwnWork() throws Exception {
        loginAs("13800000002");
        MainActivity main = launch(MainActivity.class, new Intent());
        // The join link is expected to start SecondActivity with code 115 and webviewmanagert 0,
        // listing the user's type-2 works.
        tapLink(main, "gufeng://detail/active/join/2/2");
        Intent choose = nextStarted(main);
        assertOpens(choose, SecondActivity.class, 115, "webviewmanagert", 0);
        SecondActivity works = launch(SecondActivity.class, choose);
        assertTrue(shownTexts(works).contains("选择图片参赛"));
        assertEquals(PAGE + "m=Member&a=mywork&userid=2&ftypeid=2", shownUrl(works));

        tapLink(works, "gufeng://detail/work/work/2");
        // Declining work 2 sends nothing; work 3 is accepted but belongs to another user, so the
        // activity's list stays without any workid.
        answerDialog(R.id.dialog_neg);
        tapLink(works, "gufeng://detail/work/work/3");
        answerDialog(R.id.dialog_pos);
        waitForToast("只能用自己的作品参加活动");
        assertFalse(ask("Activity/worklist", "activityid=2").toString().contains("workid"));

        // Accepting the user's own work 2 joins it: the screen closes and the list holds its
        // title.
        tapLink(works, "gufeng://detail/work/work/2");
        answerDialog(R.id.dialog_pos);
        waitForToast("参加成功");
        assertTrue(works.isFinishing());
        assertTrue(ask("Activity/worklist", "activityid=2").toString().contains("汉服写真·雪"));
        assertEquals("2", MyApplication.getInstance().getPath());
    }
}
