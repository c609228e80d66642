package com.iot.glb.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.mine.xiaoxi.MyNoticeActivityNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with a password or an SMS/voice code, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A returning user: the splash loads the app's settings and opens the main screen. */
    private static Activity main() {
        // A user past the first run; the splash waits before moving on, hence the long settle.
        UserInfoPref.getPreferences().setFirstIn(false);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppDriver.settle(3500);
        return AppDriver.follow(splash);
    }

    /** The mine tab of a logged-out user opens the login screen. */
    private static Activity loginScreen(Activity main) {
        main.findViewById(R.id.rb_pic).performClick();
        Activity login = AppDriver.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tapAndWait(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppDriver.settle(400);
    }

    @Test
    public void smsCodeLogsInAndAWrongCodeIsRefused() {
        // the message icon of the home page asks a logged-out user to log in first
        Activity main = main();
        main.findViewById(R.id.home_title_linear).findViewById(R.id.right_button).performClick();
        Activity login = AppDriver.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.login_name2, "13900000001");
        tapAndWait(login, R.id.login_getMessage);
        String code = server.smsCodeFor("13900000001");
        // The wrong code is always different from the real one: 0000, or 1111 when the real code
        // is 0000.
        type(login, R.id.login_pass2, code.equals("0000") ? "1111" : "0000");
        tapAndWait(login, R.id.login2);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the login screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.login_pass2, code);
        login.findViewById(R.id.login2).performClick();
        // The screen finishes only once the server answers, so it is polled.
        assertTrue(AppDriver.waitFor(login::isFinishing));
        assertEquals("13900000001", UserInfoPref.getPreferences().getUserName());
        // After login the app opens the notice screen the message icon asked for.
        assertEquals(MyNoticeActivityNew.class, AppDriver.follow(login).getClass());
    }

    @Test
    public void voiceCodeLogsIn() {
        Activity login = loginScreen(main());
        type(login, R.id.login_name2, "13900000002");
        // cannot_recieve sends a voice code instead of an SMS.
        tapAndWait(login, R.id.cannot_recieve);
        assertEquals("系统将拨打您的电话,播报语音验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pass2, server.smsCodeFor("13900000002"));
        login.findViewById(R.id.login2).performClick();
        assertTrue(AppDriver.waitFor(login::isFinishing));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity login = loginScreen(main());
        // mine_speed is tapped before the password fields login_name and login_pass are used.
        login.findViewById(R.id.mine_speed).performClick();
        type(login, R.id.login_name, "13800000000");
        type(login, R.id.login_pass, "654321");
        tapAndWait(login, R.id.login);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerThenLogInWithThePassword() {
        Activity main = main();
        Activity login = loginScreen(main);
        login.findViewById(R.id.right_text).performClick();
        Activity register = AppDriver.follow(login);
        assertEquals(RegisterActivity.class, register.getClass());
        type(register, R.id.login_name, "13900000003");
        tapAndWait(register, R.id.login_getMessage);
        type(register, R.id.login_pass, "secret1");
        type(register, R.id.login_code, server.smsCodeFor("13900000003"));
        register.findViewById(R.id.login).performClick();
        assertTrue(AppDriver.waitFor(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Robolectric does not deliver the register screen's result; handing RESULT_OK to the
        // login screen makes it finish.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // Clearing the stored user logs out, so the next login really uses the new password.
        UserInfoPref.getPreferences().clear();
        AppDriver.logIn(main, "13900000003", "secret1");
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        Activity main = main();
        Activity login = loginScreen(main);
        login.findViewById(R.id.mine_speed).performClick();
        login.findViewById(R.id.login_forget).performClick();
        Activity forget = AppDriver.follow(login);
        type(forget, R.id.login_name, "13800000000");
        tapAndWait(forget, R.id.login_getMessage);
        type(forget, R.id.login_code, server.smsCodeFor("13800000000"));
        tapAndWait(forget, R.id.right_text);
        Activity two = AppDriver.follow(forget);
        assertEquals(ForgetPassTwoActivity.class, two.getClass());
        type(two, R.id.login_name, "newpass1");
        two.findViewById(R.id.right_text).performClick();
        assertTrue(AppDriver.waitFor(two::isFinishing));
        // As with register, the result of the second step is handed back by hand to finish the
        // first.
        Intent toTwo = shadowOf(forget).getNextStartedActivityForResult().intent;
        shadowOf(forget).receiveResult(toTwo, Activity.RESULT_OK, null);
        assertTrue(forget.isFinishing());

        UserInfoPref.getPreferences().clear();
        AppDriver.logIn(main, "13800000000", "newpass1");
    }

    @Test
    public void entriesTheScreensAndTheServerRefuse() {
        Activity login = loginScreen(main());
        login.findViewById(R.id.mine_speed).performClick();
        // Ten digits: refused with a length message.
        type(login, R.id.login_name, "1380000000");
        type(login, R.id.login_pass, "123456");
        tapAndWait(login, R.id.login);
        assertEquals("手机号应为11位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_name, "13800000000");
        type(login, R.id.login_pass, "12345");
        tapAndWait(login, R.id.login);
        assertEquals("密码长度不能小于6", ShadowToast.getTextOfLatestToast());

        // a phone that already has an account cannot register again
        login.findViewById(R.id.right_text).performClick();
        Activity register = AppDriver.follow(login);
        type(register, R.id.login_name, "13800000000");
        tapAndWait(register, R.id.login_getMessage);
        type(register, R.id.login_pass, "secret1");
        type(register, R.id.login_code, server.smsCodeFor("13800000000"));
        tapAndWait(register, R.id.login);
        // A refused registration keeps the register screen open.
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        // no code is sent to reset the password of a phone without an account
        login.findViewById(R.id.login_forget).performClick();
        Activity forget = AppDriver.follow(login);
        type(forget, R.id.login_name, "13900000009");
        tapAndWait(forget, R.id.login_getMessage);
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());
        // The send button stays enabled when no code went out.
        assertTrue(forget.findViewById(R.id.login_getMessage).isEnabled());
    }

    /** The backend forgets its sessions, so the token the app holds has expired. */
    private void expireSessions() throws Exception {
        // A new server has no sessions, so the token the app holds is unknown to it.
        server.stop();
        server = LenderServer.start();
    }

    private static void assertBackAtLogin(Activity from) {
        Activity login = AppDriver.follow(from);
        assertEquals(LoginActivity.class, login.getClass());
        // The way back to login carries login_from 3, empties the stored token and shows a toast.
        assertEquals("3", login.getIntent().getStringExtra("login_from"));
        assertEquals("", UserInfoPref.getPreferences().getMemberToken());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredLoginLeadsBackToTheLoginScreen() throws Exception {
        Activity main = main();
        AppDriver.logIn(main, "13800000000", "123456");
        // Sessions expire after login but before the mine tab loads.
        expireSessions();
        // a page of the main screen
        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(1000);
        assertBackAtLogin(main);

        AppDriver.logIn(main, "13800000000", "123456");
        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(1000);
        // Sessions expire only after the mine tab loaded, so the browsing history screen is the
        // first to meet the expired token.
        expireSessions();
        // a screen of its own: the browsing history
        ListView mine = main.findViewById(R.id.mine_list);
        // Position 2 of the mine list is the browsing history.
        mine.performItemClick(null, 2, 2);
        Activity browse = AppDriver.follow(main);
        AppDriver.settle(600);
        assertBackAtLogin(browse);
    }
}
