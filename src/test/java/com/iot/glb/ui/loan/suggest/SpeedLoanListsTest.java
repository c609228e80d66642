package com.iot.glb.ui.loan.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.ui.main.HomeFeedTest;
import com.iot.glb.ui.main.HomeWebPagesTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The speed-loan categories, the small speed loans and the new-product / credit-card-loan lists. */
@RunWith(RobolectricTestRunner.class)
public class SpeedLoanListsTest {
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

    /** Taps a category entry and opens the result list it starts. */
    private static Activity open(Activity page, int entry) {
        // The result list opens after the server answers, so the wait must come before follow.
        page.findViewById(entry).performClick();
        AppDriver.settle(800);
        Activity result = AppDriver.follow(page);
        assertEquals(LoanSearchResultActivity.class, result.getClass());
        return result;
    }

    private static List<String> shown(Activity result) {
        return HomeFeedTest.productNames(result, R.id.my_base_listview);
    }

    private static boolean titled(Activity screen, String title) {
        return AppDriver.texts(screen.getWindow().getDecorView()).contains(title);
    }

    @Test
    public void theSpeedLoanCategoriesListTheirProductsAndOpenOne() {
        Activity main = AppDriver.startAsNewUser();
        Activity page = HomeWebPagesTest.openMenu(main, "jsdk");
        assertEquals(LoanSuggestNewActivity.class, page.getClass());

        Activity students = open(page, R.id.suggest_image4);
        // suggest_image4 is the student entry and the list shows that title.
        assertTrue(titled(students, "大学生贷款"));
        assertEquals(List.of("小白借钱", "学子贷"), shown(students));
        // Products in one list can open different screens: 学子贷 a LittleLoanDetailActivity, 卡贷通 a
        // SpeedLoanDetailActivity.
        assertEquals(LittleLoanDetailActivity.class, HomeFeedTest.openProduct(students, R.id.my_base_listview, "学子贷").getClass());

        Activity cards = open(page, R.id.suggest_image3);
        assertEquals(List.of("卡贷通"), shown(cards));
        assertEquals(SpeedLoanDetailActivity.class, HomeFeedTest.openProduct(cards, R.id.my_base_listview, "卡贷通").getClass());

        // an entry the server adds to the fixed ones lists its own tag, under its own name
        ViewGroup added = (ViewGroup) page.findViewById(R.id.add_linear);
        // The server adds exactly one entry beside the fixed ones.
        assertEquals(1, added.getChildCount());
        added.getChildAt(0).performClick();
        AppDriver.settle(800);
        Activity picked = AppDriver.follow(page);
        assertTrue(titled(picked, "精选推荐"));
        assertEquals(List.of("闪电贷", "小白借钱", "卡贷通", "工薪贷", "企业经营贷"), shown(picked));
    }

    @Test
    public void theSmallSpeedLoansListTheirCategory() {
        Activity main = AppDriver.startAsNewUser();
        Activity page = HomeWebPagesTest.openMenu(main, "xejsd");
        assertEquals(LoanSuggestXJActivity.class, page.getClass());
        // Each block shows only its category label as text.
        assertEquals(List.of("快速微额贷"), AppDriver.texts(page.findViewById(R.id.linear1)));
        assertEquals(List.of("热门极速贷"), AppDriver.texts(page.findViewById(R.id.linear2)));
        assertEquals(List.of("大学生贷款"), AppDriver.texts(page.findViewById(R.id.linear3)));
        Activity quick = open(page, R.id.linear1);
        assertTrue(titled(quick, "快速微额贷"));
        assertEquals(List.of("闪电贷", "小白借钱", "新手快借", "随心花"), shown(quick));
        assertEquals(SpeedLoanDetailActivity.class, HomeFeedTest.openProduct(quick, R.id.my_base_listview, "随心花").getClass());
        assertEquals(List.of("小白借钱", "学子贷"), shown(open(page, R.id.linear3)));
    }

    @Test
    public void theNewProductAndCreditCardLoanListsOpenFromHome() {
        Activity main = AppDriver.startAsNewUser();
        Activity fresh = HomeWebPagesTest.openMenu(main, "xpzq");
        assertEquals(LoanSearchResultActivity.class, fresh.getClass());
        assertTrue(titled(fresh, "新品专区"));
        assertEquals(List.of("闪电贷", "新手快借", "房产抵押贷", "车抵贷", "保单贷"), shown(fresh));
        // 新手快借 opens the lender page directly, with no detail screen.
        assertEquals(LittleLoanJumpActivity.class, HomeFeedTest.openProduct(fresh, R.id.my_base_listview, "新手快借").getClass());

        Activity cardLoans = HomeWebPagesTest.openMenu(main, "xykdk");
        assertTrue(titled(cardLoans, "信用卡贷款"));
        assertEquals(List.of("卡贷通"), shown(cardLoans));
    }
}
