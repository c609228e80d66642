/*
 * Robolectric tests for the browsing-history screen. The first test drives the app against a local
 * lender server: it passes the splash, logs in, opens the first product on the home list, then
 * opens the history from the mine list, expects that product there and applies for it again. The
 * second test builds the history adapter directly and checks the divider of an undated row above a
 * dated one. Each test starts with a reset driver and a fresh server, and stops the server
 * afterwards.
 */
package com.iot.glb.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.adapter.BrowseAdapter;
import com.iot.glb.bean.Product;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Browsing history: the products opened before are listed and can be applied for again. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Started before each test and stopped after it, so tests do not share server state.
     */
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

    @Test
    public void openedProductsAreListedAndCanBeAppliedForAgain() {
        // The flag is set before the splash activity is built, so it is already in place when the
        // splash starts.
        UserInfoPref.getPreferences().setFirstIn(false);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The splash is given 3500 ms before follow picks up the activity it started.
        AppDriver.settle(3500);
        Activity main = AppDriver.follow(splash);
        AppDriver.logIn(main, "13800000000", "123456");
        main.findViewById(R.id.rb_home).performClick();
        AppDriver.settle(1000);
        ListView home = main.findViewById(R.id.home_listView);
        // The home list mixes Product and other items, and the scan takes the first Product. For
        // example, if items 0 and 1 are not products and item 2 is, row is 2. If the list has no
        // Product, row stays -1.
        int row = -1;
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            if (home.getAdapter().getItem(i) instanceof Product) {
                row = i;
                break;
            }
        }
        Product opened = (Product) home.getAdapter().getItem(row);
        home.performItemClick(null, row, row);
        AppDriver.settle(600);
        assertEquals(LittleLoanDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(1000);
        ListView mine = main.findViewById(R.id.mine_list);
        // Position 2 of the mine list is the entry expected to open BrowseActivity, which the next
        // assertion checks.
        mine.performItemClick(mine.getChildAt(2), 2, 2);
        Activity browse = AppDriver.follow(main);
        assertEquals(BrowseActivity.class, browse.getClass());
        AppDriver.settle(600);
        ListView list = browse.findViewById(R.id.my_news_listView);
        // The adapter count includes footer views, so they are subtracted. With one product
        // opened, the result is 1.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(AppDriver.texts(list).contains(opened.getName()));

        // applying again places an order and opens the lender's page with it
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppDriver.settle(800);
        Intent lender = shadowOf(browse).getNextStartedActivity();
        assertEquals(LittleLoanJumpActivity.class.getName(), lender.getComponent().getClassName());
        assertEquals(opened.getId(), ((Product) lender.getParcelableExtra("product")).getId());
        // The order id sent to the lender page is expected to begin with "L".
        assertTrue(lender.getStringExtra("id").startsWith("L"));
    }

    @Test
    public void aProductWithoutADateAboveADatedOneIsListedWithoutADivider() {
        // Gson leaves createdate unset here, and only the second product has one.
        Product undated = new Gson().fromJson("{\"name\":\"小白借钱\"}", Product.class);
        Product dated = new Gson().fromJson("{\"name\":\"房产抵押贷\",\"createdate\":\"2024-03-01\"}", Product.class);
        BrowseAdapter adapter = new BrowseAdapter(Arrays.asList(undated, dated), RuntimeEnvironment.getApplication(), R.layout.item_browse);
        // Position 0 is the undated product. With a null convertView, the adapter builds a new
        // row.
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, row.findViewById(R.id.compay_item_divider).getVisibility());
    }
}
