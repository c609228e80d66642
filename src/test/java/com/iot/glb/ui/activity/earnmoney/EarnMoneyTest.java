package com.iot.glb.ui.activity.earnmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.activity.GameJumpActivity;
import com.iot.glb.ui.activity.stockeguess.StockGuessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The task centre lists the tasks; a task opens its page, also after the list has laid its rows out again. */
@RunWith(RobolectricTestRunner.class)
public class EarnMoneyTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        // State from earlier tests is cleared before the server and screen start.
        AppDriver.reset();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aTaskOpensItsPage() {
        EarnMoneyActivity tasks = Robolectric.buildActivity(EarnMoneyActivity.class).setup().get();
        ListView list = (ListView) tasks.findViewById(R.id.my_base_listview);
        // The list's adapter is a HeaderViewListAdapter, whose count includes header and footer
        // views as well as tasks.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 4));
        assertTrue(AppDriver.texts(list).containsAll(java.util.List.of("完善个人资料", "+20金币", "邀请好友", "+50金币")));

        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        AppDriver.settle(100);
        // getChildAt counts visible child views, headers included, not task positions.
        list.getChildAt(2).performClick();
        Activity game = AppDriver.follow(tasks);
        assertEquals(GameJumpActivity.class, game.getClass());
        assertEquals("http://api.lender.example:10080/iotglb-openapi/html/job.html?j=j2",
                shadowOf((WebView) game.findViewById(R.id.little_loan_jump)).getLastLoadedUrl());

        tasks.findViewById(R.id.every_guess).performClick();
        // Only the started intent's class is checked; the screen is not built.
        assertEquals(StockGuessActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }
}
