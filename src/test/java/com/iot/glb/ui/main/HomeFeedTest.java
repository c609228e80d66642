package com.iot.glb.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Product;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.widght.AutoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home feed from the start: its data, "change batch", the overlay tour, opening a hot product or a banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        // Every test begins from AppDriver.reset(), so logins, flags and history left by an
        // earlier test do not carry over.
        AppDriver.reset();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        // Runs after every test, including a failing one, so the server is always stopped before
        // the next test starts it again.
        server.stop();
    }

    /** The names of the products a list shows. */
    public static List<String> productNames(Activity screen, int listId) {
        ListAdapter adapter = ((ListView) screen.findViewById(listId)).getAdapter();
        List<String> names = new ArrayList<>();
        // If the list has no adapter yet, the result is an empty list rather than an exception.
        // Rows that are not a Product, such as headers, are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Product) {
                names.add(((Product) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /** Taps the list row with that product name and opens the screen the app starts for it. */
    public static Activity openProduct(Activity screen, int listId, String name) {
        ListView list = (ListView) screen.findViewById(listId);
        // The index is the adapter position with header rows counted, so it can be passed straight
        // to performItemClick.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Product && name.equals(((Product) item).getName())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                AppDriver.settle(800);
                return AppDriver.follow(screen);
            }
        }
        // Fails with the missing name instead of silently opening nothing.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void theFeedShowsTheServersDataAndChangeBatchBringsTheNextProducts() {
        Activity main = AppDriver.startAsNewUser();
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("3000元热门推荐", "尾号0001用户成功借款3000元", "选对产品")));
        ListView list = (ListView) main.findViewById(R.id.home_listView);
        // A ListView only builds views for rows on screen, so the list is scrolled to the end to
        // let texts(list) see the lower rows.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppDriver.settle(100);
        texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("示例银行白金卡", "示例银行购物卡")));
        // Only the two cards asserted above may appear. A third card must not be listed.
        assertFalse(texts.toString(), texts.contains("示例银行旅行卡"));
        assertEquals(List.of("闪电贷", "小白借钱", "卡贷通", "随心花"), productNames(main, R.id.home_listView));
        assertEquals(3 + 2, ((ViewPager) main.findViewById(R.id.home_auto_viewpager)).getAdapter().getCount());
        list.setSelection(0);

        // Change batch swaps the featured amount and drops 闪电贷, leaving the other three products
        // in the same order.
        main.findViewById(R.id.change_product).performClick();
        AppDriver.settle(800);
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("10000元热门推荐"));
        assertEquals(List.of("小白借钱", "卡贷通", "随心花"), productNames(main, R.id.home_listView));
    }

    @Test
    public void theOverlayTourEndsOnTheSampleProductAndDoesNotComeBack() {
        Activity main = AppDriver.startAsNewUser();
        View overlay = main.findViewById(R.id.home_view);
        assertTrue(overlay.isShown());
        overlay.performClick();
        // The first tap moves the tour to its next step. The second tap leaves the tour and opens
        // the sample product.
        assertTrue(main.findViewById(R.id.home_image4).isShown());
        overlay.performClick();
        Activity detail = AppDriver.follow(main);
        assertEquals(LittleLoanDetailActivity.class, detail.getClass());
        AppDriver.settle(800);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).toString(),
                AppDriver.texts(detail.getWindow().getDecorView()).contains("新手示例贷"));

        // A fresh splash stands in for the next launch. The 3500 ms wait lets it hand over to the
        // main screen before it is followed.
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppDriver.settle(3500);
        // The tour is shown once only. On the second launch the overlay stays hidden.
        assertFalse(AppDriver.follow(splash).findViewById(R.id.home_view).isShown());
    }

    @Test
    public void aHotProductOrABannerOpensItsPageAndTheClickIsReported() {
        Activity main = AppDriver.startAsNewUser();
        Activity detail = openProduct(main, R.id.home_listView, "闪电贷");
        assertEquals(LittleLoanDetailActivity.class, detail.getClass());
        Product opened = detail.getIntent().getParcelableExtra("product");
        // A non-empty click id on the passed product is what shows the click was reported.
        assertFalse(TextUtils.isEmpty(opened.getImageclickid()));
        AppDriver.settle(800);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("闪电贷"));

        // The same list opens a different screen for this product, so the target depends on the
        // product.
        assertEquals(SpeedLoanDetailActivity.class, openProduct(main, R.id.home_listView, "卡贷通").getClass());

        AutoScrollViewPager banners = (AutoScrollViewPager) main.findViewById(R.id.home_auto_viewpager);
        banners.setCurrentItem(2, false); // the second banner, tapped before the strip moves on
        for (int i = 0; i < banners.getChildCount(); i++) {
            // A ViewPager lays page n out at n times its width, so the child whose left edge is 2
            // * width is page 2. That child view is tapped, not the pager itself.
            if (banners.getChildAt(i).getLeft() == 2 * banners.getWidth()) {
                banners.getChildAt(i).performClick();
            }
        }
        AppDriver.settle(800);
        Intent page = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LittleLoanJumpActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("category"));
        // The banner's web page travels in the product's company field.
        assertTrue(((Product) page.getParcelableExtra("product")).getCompany().endsWith("/html/index.html"));
    }
}
