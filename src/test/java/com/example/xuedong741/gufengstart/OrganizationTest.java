/*
 * Robolectric tests of the organization screens that SecondActivity opens with "second" 111: a
 * user's organizations, leaving one, an organization's members seen by the organization's own
 * account and by a member, inviting a user found by nickname, and ignoring, cancelling or
 * accepting an invitation. Rows are found by their shown names through CircleTest's helpers. After
 * UI steps, several tests read server state back with ask calls, so both the screen and the stored
 * data are checked.
 */
package com.example.xuedong741.gufengstart;

import static com.example.xuedong741.gufengstart.CircleTest.clickRow;
import static com.example.xuedong741.gufengstart.CircleTest.dialog;
import static com.example.xuedong741.gufengstart.CircleTest.row;
import static com.example.xuedong741.gufengstart.CircleTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Organizations, leaving one, an organization's members, inviting, invitations. */
public class OrganizationTest extends AppTest {

    /**
     * Logs in, opens the organizations screen and checks its title before returning.
     */
    private static SecondActivity organizations(String phone) throws IOException {
        loginAs(phone);
        SecondActivity activity = launch(SecondActivity.class, new Intent().putExtra("second", 111));
        assertTrue(shows(activity, "我的组织"));
        return activity;
    }

    /** An organization's own member list, from its card on "my organizations". */
    private static SecondActivity members() throws IOException {
        // The 13800000004 login is the organization's own account; its card count of 2 matches the
        // two members the next wait looks for.
        SecondActivity activity = organizations("13800000004");
        assertEquals("2", ((TextView) visible(activity, R.id.frag_userinfo_fanslist_item_tv_num)).getText().toString());
        click(visible(activity, R.id.frag_userinfo_fanslist_rel));
        waitFor("members", () -> row(activity, "听雨") != null && row(activity, "青衫") != null);
        assertTrue(shows(activity, "我的组织成员"));
        return activity;
    }

    @Test
    public void myOrganizationsAndLeavingOne() throws Exception {
        SecondActivity activity = organizations("13800000001");
        waitFor("organization", () -> row(activity, "汉服社") != null);
        // The right-hand text of the row is its leave control.
        row(activity, "汉服社").findViewById(R.id.frag_userinfo_fanslist_item_tv_right).performClick();
        waitForToast("退出组织成功");
        assertNull(row(activity, "汉服社"));
        // After leaving, user 1 has no organizations and the organization, user 4, has one person
        // left.
        assertEquals(0, ask("Member/myorgnization", "userid=1").getAsJsonArray().size());
        assertEquals(1, ask("Member/myperson", "userid=4").getAsJsonArray().size());
    }

    @Test
    public void anotherUsersOrganizationsCannotBeLeft() throws Exception {
        // User 5 views user 1's profile, so the organization list reached from it belongs to
        // someone else.
        loginAs("13800000005");
        SecondActivity profile = launch(SecondActivity.class, new Intent().putExtra("second", 121).putExtra("userid", "1"));
        waitFor("profile", () -> shown(profile, R.id.act_user_info_list_organization_img_else));
        click(visible(profile, R.id.act_user_info_list_organization_img_else));
        waitFor("听雨's organizations", () -> row(profile, "汉服社") != null);
        assertTrue(shows(profile, "听雨的组织"));
        // Someone else's list has neither the tag bar nor any 退出 control.
        assertFalse(shown(profile, R.id.frag_userinfo_organization_rel_tag));
        assertFalse(shows(profile, "退出"));
    }

    @Test
    public void anOrganizationsMembersAsItAndAsAMemberSeesThem() throws Exception {
        SecondActivity own = members();
        assertTrue(shows(own, "一蓑烟雨任平生"));
        // Only the organization's own view has the search bar for inviting.
        assertTrue(shown(own, R.id.frag_userinfo_organization_list_linear_search));

        SecondActivity activity = organizations("13800000001");
        waitFor("organization", () -> row(activity, "汉服社") != null);
        clickRow(activity, "汉服社");
        waitFor("its members", () -> row(activity, "青衫") != null && row(activity, "听雨") != null);
        assertTrue(shows(activity, "TA的组织成员"));
        // A member sees the same members but without the search bar.
        assertFalse(shown(activity, R.id.frag_userinfo_organization_list_linear_search));
    }

    @Test
    public void inviteAUser() throws Exception {
        SecondActivity activity = members();
        click(visible(activity, R.id.frag_userinfo_organization_list_linear_search));
        // Searching with an empty field gives a toast instead of a search.
        click(visible(activity, R.id.fu_organization_search_img));
        waitForToast("请输入搜索昵称");
        type(activity, R.id.fu_organization_search_et, "墨");
        click(visible(activity, R.id.fu_organization_search_img));
        waitFor("found", () -> row(activity, "墨客") != null);
        // The radio image marks 墨客 as the user to invite.
        row(activity, "墨客").findViewById(R.id.frag_userinfo_fanslist_item_img_radio).performClick();
        click(visible(activity, R.id.frag_userinfo_organization_add_tv_add));
        waitFor("invitation sent", () -> {
            // Polls the server until user 2 holds one invitation; the IOException is wrapped
            // because the lambda cannot throw a checked exception.
            try {
                return ask("Message/organizationmsg", "userid=2").getAsJsonArray().size() == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        JsonArray invitations = ask("Message/organizationmsg", "userid=2").getAsJsonArray();
        // The invitation names the organization as its sender.
        assertEquals("汉服社", invitations.get(0).getAsJsonObject().get("fromusername").getAsString());
        waitForToast("已发送邀请");
        // A second search replaces the results, so 竹影 appears.
        type(activity, R.id.fu_organization_search_et, "竹");
        click(visible(activity, R.id.fu_organization_search_img));
        waitFor("a new search", () -> row(activity, "竹影") != null);
    }

    private static SecondActivity invitations(SecondActivity activity) {
        // The receive image opens the invitations sent to the logged-in user.
        click(visible(activity, R.id.frag_userinfo_organization_img_receive));
        waitFor("invitation", () -> row(activity, "汉服社") != null);
        assertTrue(shows(activity, "组织邀请") && shows(activity, "邀请你加入组织"));
        return activity;
    }

    @Test
    public void ignoreOrAcceptAnInvitation() throws Exception {
        SecondActivity activity = invitations(organizations("13800000006"));
        clickRow(activity, "汉服社");
        // dialog_mess is the ignore button; ignoring removes the row and joins nothing.
        dialog(R.id.dialog_mess); // 忽略
        waitForToast("已忽略");
        assertNull(row(activity, "汉服社"));
        assertEquals(0, ask("Member/myorgnization", "userid=6").getAsJsonArray().size());

        // invited again
        ask("Message/organizationsend", "touserid=6&fromuserid=4");
        // Backs out and reopens the invitations so that the list is fetched again.
        click(visible(activity, R.id.util_userinfo_dt_img_back));
        invitations(activity);
        clickRow(activity, "汉服社");
        dialog(R.id.dialog_pos); // 取消
        // Cancelling only closes the dialog and leaves the invitation in place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(row(activity, "汉服社"));
        clickRow(activity, "汉服社");
        dialog(R.id.dialog_title); // 接受
        waitForToast("加入组织成功");
        assertNull(row(activity, "汉服社"));

        // Logging in and opening the organizations again confirms the join on a fresh screen.
        SecondActivity again = organizations("13800000006");
        waitFor("joined organization", () -> row(again, "汉服社") != null);
    }
}
