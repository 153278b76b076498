/*
 * Drives the account screens end to end under Robolectric: LoginActivity checks, login,
 * registration by SMS code, password recovery, the WeChat buttons and logging out from settings.
 * Tests act through the inherited helpers (launch, click, type, waitFor, waitForToast,
 * nextStarted, loginAs) against the fake server held in server. Assertions check both what the
 * screen shows and the user MyApplication holds.
 */
package com.example.xuedong741.gufengstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.xuedong741.gufengstart.gactivity.LoginActivity;
import com.example.xuedong741.gufengstart.gactivity.MainActivity;
import com.example.xuedong741.gufengstart.gactivity.SecondActivity;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.example.xuedong741.gufengstart.gview.MySwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Start, log in, register, recover the password, WeChat, log out. */
public class AccountTest extends AppTest {

    /**
     * Counts the broadcasts the app sent with the launcher's install-shortcut action, as
     * Robolectric recorded them for the application.
     */
    private static long shortcuts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    /**
     * Checks that a stored login survives a restart and that LoginActivity then skips itself.
     */
    @Test
    public void storedUserGoesStraightToTheMainScreenAlsoAfterARestart() throws Exception {
        loginAs("13800000002");
        // a restart: the application reads the user back from its database
        ReflectionHelpers.setField(MyApplication.getInstance(), "userBean", null);
        MyApplication.getInstance().onCreate();
        assertEquals("2", MyApplication.getInstance().getUserInfo().getUserid());

        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Finishing at once and starting MainActivity is how the login screen is skipped for a
        // stored user.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * Two launches but one shortcut, so the first-launch mark must survive between launches.
     */
    @Test
    public void firstLaunchSendsTheShortcutOnce() {
        launch(LoginActivity.class, new Intent());
        launch(LoginActivity.class, new Intent());
        assertEquals(1, shortcuts());
    }

    /**
     * Walks the checks in order: an empty phone number, a three-character password, then a wrong
     * six-character one before the right one.
     */
    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        click(visible(activity, R.id.act_helloworld_login));
        click(visible(activity, R.id.act_login_but_login));
        waitForToast("手机号码不能为空");
        type(activity, R.id.act_login_et_phone, "13800000001");
        type(activity, R.id.act_login_et_password, "123");
        click(visible(activity, R.id.act_login_but_login));
        waitForToast("密码长度不够");
        type(activity, R.id.act_login_et_password, "654321");
        click(visible(activity, R.id.act_login_but_login));
        // The refusal is matched by the substring only, and no user may be stored after it.
        waitFor("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码"));
        assertNull(MyApplication.getInstance().getUserInfo());

        type(activity, R.id.act_login_et_password, "123456");
        click(visible(activity, R.id.act_login_but_login));
        waitFor("login", () -> MyApplication.getInstance().getUserInfo() != null);
        assertEquals("1", MyApplication.getInstance().getUserInfo().getUserid());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * Registers a new account, first with mismatched passwords, then a wrong SMS code, then the
     * right one.
     */
    @Test
    public void registerWithAnSmsCode() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        click(visible(activity, R.id.act_helloworld_register));
        type(activity, R.id.act_register_et_phonenum, "13900000009");
        click(visible(activity, R.id.frag_register_phone_getcode));
        // The fake server records the code it sends per phone number, which stands in for reading
        // the SMS.
        waitFor("sms code", () -> server.codeFor("13900000009") != null);
        type(activity, R.id.act_register_et_pw1, "abcdef");
        type(activity, R.id.act_register_et_pw2, "abcdeg");
        type(activity, R.id.act_register_et_code, server.codeFor("13900000009"));
        click(visible(activity, R.id.act_register_but_register));
        waitForToast("两次输入密码不一致");
        // The password mismatch is caught before any request, so the refresh indicator must not be
        // spinning.
        assertFalse(((MySwipeRefreshLayout) activity.findViewById(R.id.mainact_swiprefresh)).isRefreshing());

        type(activity, R.id.act_register_et_pw2, "abcdef");
        type(activity, R.id.act_register_et_username, "新人");
        // Picks a code sure to differ from the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        type(activity, R.id.act_register_et_code, "000000".equals(server.codeFor("13900000009")) ? "111111" : "000000");
        click(visible(activity, R.id.act_register_but_register));
        waitForToast("checkcode");
        // A refused code must leave no user logged in.
        assertNull(MyApplication.getInstance().getUserInfo());

        type(activity, R.id.act_register_et_code, server.codeFor("13900000009"));
        click(visible(activity, R.id.act_register_but_register));
        waitFor("registered user", () -> MyApplication.getInstance().getUserInfo() != null);
        assertEquals("新人", MyApplication.getInstance().getUserInfo().getNickname());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * Recovers a password: an unknown number first, then a known one through the code page and the
     * new-password page, then logs in with the new password.
     */
    @Test
    public void recoverThePassword() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        click(visible(activity, R.id.act_helloworld_login));
        click(visible(activity, R.id.act_login_tv_forget));
        type(activity, R.id.frag_repass_et_pnum, "13911112222");
        click(visible(activity, R.id.frag_repass_tv_getcode));
        waitForToast("当前用户不存在");
        // After the unknown-number refusal the code button must stay usable.
        assertTrue(visible(activity, R.id.frag_repass_tv_getcode).isClickable()); // another number may be tried

        type(activity, R.id.frag_repass_et_pnum, "13800000005");
        click(visible(activity, R.id.frag_repass_tv_getcode));
        waitFor("sms code", () -> server.codeFor("13800000005") != null);
        // Once a code is sent the button is locked for its countdown.
        assertFalse(visible(activity, R.id.frag_repass_tv_getcode).isClickable()); // locked while counting down
        type(activity, R.id.frag_repass_et_code, server.codeFor("13800000005"));
        click(visible(activity, R.id.frag_repass_but_next));
        waitFor("new password page", () -> shown(activity, R.id.frag_repass_but));
        type(activity, R.id.fu_login_repass_pass1, "newpass1");
        type(activity, R.id.fu_login_repass_pass2, "newpass2");
        click(visible(activity, R.id.frag_repass_but));
        waitForToast("两次密码不一致");
        type(activity, R.id.fu_login_repass_pass2, "newpass1");
        click(visible(activity, R.id.frag_repass_but));
        waitForToast("修改成功");

        // back on the recovery page; back again to log in with the new password
        click(visible(activity, R.id.act_login_tv_back));
        type(activity, R.id.act_login_et_phone, "13800000005");
        type(activity, R.id.act_login_et_password, "newpass1");
        click(visible(activity, R.id.act_login_but_login));
        waitFor("login", () -> MyApplication.getInstance().getUserInfo() != null);
    }

    /**
     * The WeChat button is tried twice, on the first page and again after opening the login page.
     */
    @Test
    public void weChatButtonsSayWeChatIsNotInstalled() {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        click(visible(activity, R.id.login_wx_img));
        waitForToast("未安装微信客户端，请先下载");
        click(visible(activity, R.id.act_helloworld_login));
        // Clears the first toast so the second wait cannot pass on it.
        ShadowToast.reset();
        click(visible(activity, R.id.login_wx_img));
        waitForToast("未安装微信客户端，请先下载");
    }

    /**
     * Logs out from the settings screen and checks that both open screens close and the login
     * screen starts.
     */
    @Test
    public void logOutFromTheSettings() throws Exception {
        UserBean user = loginAs("13800000001");
        MainActivity main = launch(MainActivity.class, new Intent());
        // The value 106 in the second extra is what opens the settings page in SecondActivity
        // here.
        Intent intent = new Intent().putExtra("second", 106);
        SecondActivity settings = launch(SecondActivity.class, intent);
        click(visible(settings, R.id.fu_setting_exit));

        assertNull(MyApplication.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // MainActivity, still open under settings, must finish too, so back cannot return to it
        // after logout.
        assertTrue(main.isFinishing());
        // and the login screen now shows its first page
        LoginActivity login = launch(LoginActivity.class, new Intent());
        List<String> texts = shownTexts(login);
        assertTrue(texts.toString(), texts.contains("登录"));
        assertNotNull(user.getUserid());
    }
}
