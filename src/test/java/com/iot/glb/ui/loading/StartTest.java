package com.iot.glb.ui.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Product;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The start: splash, guide, the home tab with the server's data, and the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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

    /** The items a list on the screen shows, headers and footers left out. */
    static <T> List<T> rows(Activity screen, int listId, Class<T> type) {
        ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
        List<T> rows = new ArrayList<>();
        // A list with no adapter gives no rows. Items of other types, such as header and footer
        // rows, are left out.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                rows.add(type.cast(adapter.getItem(i)));
            }
        }
        return rows;
    }

    @Test
    public void firstStartGoesThroughTheGuideToTheHomeTab() {
        Activity main = AppDriver.startAsNewUser();
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("征信报告") && texts.contains("尾号0001用户成功借款3000元"));
        assertTrue(rows(main, R.id.home_listView, Product.class).size() > 1);
    }

    @Test
    public void aSplashLeftBeforeItsTimeOpensNothingLater() {
        // setup runs the splash through create, start and resume. It is then torn down at once,
        // and the clock is moved past its delay to prove no timer still opens a screen.
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        splash.pause().stop().destroy();
        AppDriver.settle(3500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void eachTabOpensAndTheMineTabAsksALoggedOutUserToLogIn() {
        Activity main = AppDriver.startAsNewUser();
        ViewPager pager = (ViewPager) main.findViewById(R.id.appcenter_viewpager);

        main.findViewById(R.id.rb_loan).performClick();
        AppDriver.settle(1500);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(rows(main, R.id.company_loan_listView, Product.class).size() > 1);

        main.findViewById(R.id.rb_creditcard).performClick();
        AppDriver.settle(1500);
        assertEquals(2, pager.getCurrentItem());

        main.findViewById(R.id.rb_home).performClick();
        AppDriver.settle(500);
        assertEquals(0, pager.getCurrentItem());

        // Logged out, the mine tab opens login and the pager stays on the home page.
        main.findViewById(R.id.rb_pic).performClick();
        assertEquals(LoginActivity.class, AppDriver.follow(main).getClass());
        assertEquals(0, pager.getCurrentItem());

        AppDriver.logIn(main, "13800000000", "123456");
        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(1500);
        // After login the same tab reaches page 3 and shows the logged-in phone number.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("13800000000"));
    }
}
