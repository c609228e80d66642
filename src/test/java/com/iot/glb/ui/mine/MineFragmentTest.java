package com.iot.glb.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.main.HomeJumpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab's WeChat account and help centre entries. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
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

    /** A returning user logs in and opens the mine tab. */
    private static Activity mineTab() {
        // A returning user skips the first-run path. The waits let the splash hand over and the
        // mine tab load.
        UserInfoPref.getPreferences().setFirstIn(false);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppDriver.settle(3500);
        Activity main = AppDriver.follow(splash);
        AppDriver.logIn(main, "13800000000", "123456");
        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(1000);
        return main;
    }

    /** Rows of the list the server's settings give (with the WeChat entry), after the header row 0. */
    private static final int FOLLOW = 5, HELP = 6;

    /**
     * The position counts header row 0, which is why FOLLOW and HELP start after it.
     */
    private static void tapRow(Activity main, int position) {
        ((ListView) main.findViewById(R.id.mine_list)).performItemClick(null, position, position);
    }

    @Test
    public void followingTheWeChatAccountCopiesItsIdAndOpensWeChat() {
        Activity main = mineTab();
        tapRow(main, FOLLOW);
        AppDriver.settle(500);
        // Following first asks for confirmation. The right button both copies the id and starts
        // WeChat.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_right).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lender_example", clip.getText().toString());
        Intent wechat = shadowOf(main).getNextStartedActivity();
        // Only the target package is checked, not the screen inside it.
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }

    @Test
    public void theHelpCentreOpens() {
        Activity main = mineTab();
        tapRow(main, HELP);
        Activity help = AppDriver.follow(main);
        assertEquals(HomeJumpActivity.class, help.getClass());
        assertTrue(AppDriver.texts(help.getWindow().getDecorView()).contains("帮助中心"));
        // The help centre is a web page shown in the shared jump screen.
        assertTrue(shadowOf((WebView) help.findViewById(R.id.little_loan_jump)).getLastLoadedUrl().endsWith("/helpcenter.html"));
    }
}
