package com.iot.glb.ui.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loan.search.SearchProductActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.ui.main.HomeFeedTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Searching loan products: the loan tab's amount, category and sort filters, and the home search box. */
@RunWith(RobolectricTestRunner.class)
public class LoanSearchTest {
    /**
     * Each test gets its own server, started after the app state is reset and stopped after the
     * test.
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

    /** Opens the amount or category drop-down and taps the label at that place. */
    private static void pick(Activity main, int button, int label) {
        main.findViewById(button).performClick();
        // The latest popup is the drop-down the click just opened.
        PopupWindow window = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) window.getContentView().findViewById(R.id.filter_grid);
        // No row view is passed; position and id are both the label's index in the grid.
        grid.performItemClick(null, label, label);
        // Waits for the list to reload with the filtered products.
        AppDriver.settle(800);
    }

    /** A view of the tab that holds the list (the home tab has views of the same id). */
    private static android.view.View tabView(Activity main, int list, int id) {
        android.view.View page = main.findViewById(list);
        // The first ancestor that holds the id belongs to the loan tab, not the home tab. The loop
        // has no other stop, so such an ancestor must exist.
        while (page.findViewById(id) == null) {
            page = (android.view.View) page.getParent();
        }
        return page.findViewById(id);
    }

    @Test
    public void theLoanTabFiltersByAmountCategoryAndSortAndOpensTheProduct() {
        Activity main = AppDriver.startAsNewUser();
        main.findViewById(R.id.rb_loan).performClick();
        AppDriver.settle(1000);
        int list = R.id.company_loan_listView;
        // This is the unfiltered list, in the order the server returns it.
        assertEquals(List.of("闪电贷", "小白借钱", "卡贷通", "学子贷", "新手快借", "工薪贷", "随心花", "极速大额贷", "新手示例贷"), HomeFeedTest.productNames(main, list));

        pick(main, R.id.company_money, 2); // 1万元以上
        assertEquals(List.of("小白借钱", "卡贷通", "工薪贷", "随心花", "极速大额贷", "新手示例贷"), HomeFeedTest.productNames(main, list));
        pick(main, R.id.company_month, 2); // 学生
        // 学子贷 was dropped by the amount filter yet shows here, so this list is not checked as a
        // subset of the previous one.
        assertEquals(List.of("小白借钱", "学子贷"), HomeFeedTest.productNames(main, list));

        tabView(main, list, R.id.right_button).performClick();
        ViewGroup sorts = (ViewGroup) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_options);
        sorts.getChildAt(2).performClick(); // lowest rate first
        AppDriver.settle(800);
        // All nine products are back, so the sorted list is checked against the unfiltered set.
        assertEquals(List.of("学子贷", "极速大额贷", "工薪贷", "卡贷通", "新手示例贷", "闪电贷", "小白借钱", "随心花", "新手快借"), HomeFeedTest.productNames(main, list));

        // The detail screen a product opens depends on the product, so three products cover the
        // three screens.
        assertEquals(LittleLoanDetailActivity.class, HomeFeedTest.openProduct(main, list, "学子贷").getClass());
        assertEquals(SpeedLoanDetailActivity.class, HomeFeedTest.openProduct(main, list, "工薪贷").getClass());
        assertEquals(LittleLoanJumpActivity.class, HomeFeedTest.openProduct(main, list, "新手快借").getClass());
    }

    @Test
    public void theHomeSearchBoxFindsProductsByNameAndShowsTheEmptyState() {
        Activity main = AppDriver.startAsNewUser();
        main.findViewById(R.id.home_title_linear).performClick();
        Activity search = AppDriver.follow(main);
        assertEquals(SearchProductActivity.class, search.getClass());
        EditText input = (EditText) search.findViewById(R.id.search_input);

        search.findViewById(R.id.search_button).performClick();
        // An empty box is refused with a toast before any search is sent.
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());

        input.setText("借");
        search.findViewById(R.id.search_button).performClick();
        AppDriver.settle(800);
        // Names are matched on a part of the name: both hits contain 借.
        assertEquals(List.of("小白借钱", "新手快借"), HomeFeedTest.productNames(search, R.id.search_listview));
        assertFalse(search.findViewById(R.id.search_empty).isShown());

        input.setText("信用");
        search.findViewById(R.id.search_button).performClick();
        AppDriver.settle(800);
        // When nothing matches, the list is empty and the empty view shows instead.
        assertTrue(HomeFeedTest.productNames(search, R.id.search_listview).isEmpty());
        assertTrue(search.findViewById(R.id.search_empty).isShown());

        input.setText("闪电");
        search.findViewById(R.id.search_button).performClick();
        AppDriver.settle(800);
        Activity detail = HomeFeedTest.openProduct(search, R.id.search_listview, "闪电贷");
        assertEquals(LittleLoanDetailActivity.class, detail.getClass());
        // Waits for the detail to load its data before its texts are read.
        AppDriver.settle(800);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("闪电贷"));
    }
}
