package com.iot.glb.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.net.HttpUrl;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: about, hotline, cooperation, log out, delete all data, feedback and sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class MySettingTest {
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

    /**
     * Set by settings(), so each test can still reach the main screen behind the settings.
     */
    private Activity main;

    /** A returning user logs in and opens 设置 from the mine tab. */
    private Activity settings() {
        UserInfoPref.getPreferences().setFirstIn(false);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppDriver.settle(3500);
        main = AppDriver.follow(splash);
        AppDriver.logIn(main, "13800000000", "123456");
        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(1000);
        ListView mine = main.findViewById(R.id.mine_list);
        // The settings entry is the last row of the mine list.
        int last = mine.getAdapter().getCount() - 1;
        mine.performItemClick(null, last, last);
        Activity settings = AppDriver.follow(main);
        assertEquals(MySettingActivity.class, settings.getClass());
        return settings;
    }

    private static void tapRow(Activity settings, String title) {
        ListView list = settings.findViewById(R.id.mine_list);
        // Only rows laid out as child views can be found. Child index i equals the position only
        // while the list is scrolled to the top.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(title + " not in " + AppDriver.texts(list));
    }

    @Test
    public void aboutHotlineCooperationAndLogOut() {
        Activity settings = settings();
        tapRow(settings, "关于我们");
        Activity about = AppDriver.follow(settings);
        assertEquals(AboutUsActivity.class, about.getClass());
        assertTrue(AppDriver.texts(about.getWindow().getDecorView()).contains("v2.6.7"));

        tapRow(settings, "客服热线");
        // The hotline asks for confirmation, and the dial intent is only started after it is
        // confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        tapRow(settings, "商务合作");
        Dialog cooperation = ShadowDialog.getLatestDialog();
        assertTrue(cooperation.isShowing());
        // The cooperation dialog closes on its own button and starts nothing.
        cooperation.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(cooperation.isShowing());

        settings.findViewById(R.id.exit).performClick();
        // Logging out finishes the settings screen. Opening the mine tab from the screen
        // underneath then requires a login.
        assertTrue(settings.isFinishing());
        Activity again = AppDriver.follow(settings);
        again.findViewById(R.id.rb_pic).performClick();
        assertEquals(LoginActivity.class, AppDriver.follow(again).getClass());
    }

    @Test
    public void deletingAllDataRemovesTheAccount() {
        Activity settings = settings();
        tapRow(settings, "清除所有数据");
        // After confirming, the account is gone on the server. Logging in again with the same
        // number and password is refused.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        AppDriver.settle(600);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());

        Activity again = AppDriver.follow(settings);
        again.findViewById(R.id.rb_pic).performClick();
        Activity login = AppDriver.follow(again);
        login.findViewById(R.id.mine_speed).performClick();
        ((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pass)).setText("123456");
        login.findViewById(R.id.login).performClick();
        AppDriver.settle(500);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        Activity settings = settings();
        tapRow(settings, "意见反馈");
        Activity suggestion = AppDriver.follow(settings);
        // Empty feedback is refused with a toast, and the screen stays open.
        suggestion.findViewById(R.id.send).performClick();
        assertEquals("反馈内容为空", ShadowToast.getTextOfLatestToast());
        assertFalse(suggestion.isFinishing());

        ((EditText) suggestion.findViewById(R.id.suggestion)).setText("希望额度更高");
        suggestion.findViewById(R.id.suggest_tv3).performClick();
        // The selected tags are compared exactly, trailing dashes included.
        assertEquals("贷款申请------", ((SuggestionActivity) suggestion).getSelectedTags());
        suggestion.findViewById(R.id.send).performClick();
        AppDriver.settle(600);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(suggestion.isFinishing());
    }

    @Test
    public void theAppIsShared() {
        Activity settings = settings();
        tapRow(settings, "分享给好友");
        Activity share = AppDriver.follow(settings);
        assertEquals(ShareActivity.class, share.getClass());
        share.findViewById(R.id.share_weixin).performClick();
        // The share goes through a chooser. The actual send intent is the one carried in its
        // EXTRA_INTENT.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(HttpUrl.SHARE_URL));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }
}
