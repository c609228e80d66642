package com.iot.glb.ui.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.activity.sign.smile.EveryDaySmileActivity;
import com.iot.glb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in: signing adds gold once a day, so does a share; the screen links to the daily joke. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
        // Each test runs as a user logged in through the main screen, with state cleared first.
        AppDriver.logIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13800000000", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static SignInActivity open() {
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Gives the screen 800 ms of looper time to load the user's coins and sign state.
        AppDriver.settle(800);
        return sign;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignCountsOnceADay() {
        SignInActivity sign = open();
        // The count is shown with a one-character suffix, which is stripped before parsing. Any
        // other extra text makes parseInt throw.
        int before = Integer.parseInt(text(sign, R.id.sigin_cioins).replace("个", ""));
        sign.findViewById(R.id.share_quanzi).performClick();
        // A share adds 10 and a sign adds 5, so with before 100 the counter reads 110 and then
        // 115.
        assertTrue(AppDriver.waitFor(() -> ((before + 10) + "个").equals(text(sign, R.id.sigin_cioins))));
        assertEquals("分享成功,增加金币:10个", ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.sigin_linear).performClick();
        assertTrue(AppDriver.waitFor(() -> "已签到".equals(text(sign, R.id.sigin_text1))));
        assertEquals("签到成功,增加金币:5个", ShadowToast.getTextOfLatestToast());
        assertEquals((before + 15) + "个", text(sign, R.id.sigin_cioins));
        assertEquals("连签1天", text(sign, R.id.sigin_text2));
        assertFalse(sign.findViewById(R.id.sigin_linear).isEnabled());

        // A new screen reads the state back, so the sign stays counted and the button stays off on
        // the same day.
        SignInActivity again = open();
        assertEquals("已签到", text(again, R.id.sigin_text1));
        assertEquals((before + 15) + "个", text(again, R.id.sigin_cioins));
        assertFalse(again.findViewById(R.id.sigin_linear).isEnabled());

        again.findViewById(R.id.sign_smile).performClick();
        assertTrue(AppDriver.follow(again) instanceof EveryDaySmileActivity);
    }
}
