package com.iot.glb.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.GridView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Menu;
import com.iot.glb.bean.Product;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.creditcard.CreditCardJumpActivity;
import com.iot.glb.ui.creditcard.CreditGuideActivity;
import com.iot.glb.ui.creditcard.JSGoCreditCard;
import com.iot.glb.ui.creditcard.JSGoHtml;
import com.iot.glb.ui.creditcard.JSGoOrganization;
import com.iot.glb.ui.creditcard.JSGoShare;
import com.iot.glb.ui.creditcard.JSGoSpeedList;
import com.iot.glb.ui.creditcard.JSGoSpeedLoan;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.mine.ShareActivity;
import com.iot.glb.widght.GiftBagDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home's web pages: the gift bag, the loan guide, the calculators and the quiz, with their JS bridges. */
@RunWith(RobolectricTestRunner.class)
public class HomeWebPagesTest {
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

    /** Taps the home grid entry with that tag and opens the screen it starts. */
    public static Activity openMenu(Activity main, String tag) {
        GridView grid = (GridView) main.findViewById(R.id.creditcard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every grid item must be a Menu, or the cast fails. The position doubles as the item
            // id.
            if (tag.equals(((Menu) grid.getAdapter().getItem(i)).getTag())) {
                grid.performItemClick(null, i, i);
                AppDriver.settle(800);
                return AppDriver.follow(main);
            }
        }
        throw new AssertionError(tag + " not in the menu");
    }

    /** The object a page's script reaches under that name. */
    static Object bridge(Activity page, String name) {
        // All web screens here use the same WebView id. The result is null when the page
        // registered nothing under that name.
        return shadowOf((WebView) page.findViewById(R.id.little_loan_jump)).getJavascriptInterface(name);
    }

    /** Lets the bridge's posted work and its server reply run, then opens the screen it started. */
    static Activity after(Activity page) {
        AppDriver.settle(800);
        return AppDriver.follow(page);
    }

    private static GiftBagDialog giftBag() {
        // Dialogs that were shown and later dismissed are still listed, so only one still showing
        // counts. Returns null when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof GiftBagDialog && d.isShowing()) {
                return (GiftBagDialog) d;
            }
        }
        return null;
    }

    @Test
    public void aLoggedInUserGetsTheGiftBagWhosePageAppliesForALoan() {
        Activity main = AppDriver.startAsNewUser();
        // A logged-out new user gets no gift bag.
        assertNull(giftBag());
        AppDriver.logIn(main, "13800000000", "123456");
        // The gift bag only appears on a launch after logging in. So a new splash is run,
        // followed, and given another 1000 ms for the dialog to show.
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AppDriver.settle(3500);
        Activity again = AppDriver.follow(splash);
        AppDriver.settle(1000);
        GiftBagDialog dialog = giftBag();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("新人专享大礼包"));
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        Activity page = AppDriver.follow(again);
        assertEquals(CreditGuideActivity.class, page.getClass());
        // The URL carries the member token read at this point, which must be the one from this
        // login. The module value is not checked.
        assertTrue(page.getIntent().getStringExtra("url").startsWith("http://api.lender.example:10080/iotglb-openapi/html/gift.html?from=app&token="
                + UserInfoPref.getPreferences().getMemberToken() + "&module="));

        ((JSGoHtml) bridge(page, "JSGoHtml")).goHtmlOnAndroid("p2", "http://api.lender.example:10080/iotglb-openapi/html/lender.html?p=p2", "k1", "7", "小白借钱", "3");
        Activity lender = after(page);
        assertEquals(LittleLoanJumpActivity.class, lender.getClass());
        assertEquals("小白借钱", ((Product) lender.getIntent().getParcelableExtra("product")).getName());
        // An order id starting with "L" shows that applying placed an order before the lender page
        // opened.
        assertTrue(lender.getIntent().getStringExtra("id").startsWith("L"));
    }

    @Test
    public void theLoanGuidePageOpensAndItsBridgesOpenTheirScreens() {
        Activity main = AppDriver.startAsNewUser();
        main.findViewById(R.id.home_head_guide).performClick();
        Activity page = AppDriver.follow(main);
        assertEquals(CreditGuideActivity.class, page.getClass());
        // The guide loads a fixed URL with no token, so it opens without logging in.
        assertEquals("http://api.lender.example:10080/iotglb-openapi/html/index.html", shadowOf((WebView) page.findViewById(R.id.little_loan_jump)).getLastLoadedUrl());
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("攻略"));

        ((JSGoSpeedList) bridge(page, "JSGoSpeedList")).goSpeedListOnAndroid();
        assertEquals(LittleLoanActivity.class, after(page).getClass());
        ((JSGoSpeedLoan) bridge(page, "JSGoSpeedLoan")).goSpeedLoanOnAndroid();
        assertEquals(LoanSuggestNewActivity.class, after(page).getClass());
        ((JSGoShare) bridge(page, "JSGoShare")).goShareOnAndroid("借款攻略", "三步选对产品", "http://api.lender.example:10080/iotglb-openapi/html/index.html");
        Activity share = after(page);
        assertEquals(ShareActivity.class, share.getClass());
        assertEquals("借款攻略", share.getIntent().getStringExtra("title"));
        // a logged-out reader who applies from the page is asked to log in first
        ((JSGoHtml) bridge(page, "JSGoHtml")).goHtmlOnAndroid("p1", "http://api.lender.example:10080/iotglb-openapi/html/lender.html?p=p1", "k1", "7", "闪电贷", "3");
        assertEquals(LoginActivity.class, after(page).getClass());
    }

    @Test
    public void theCalculatorsAndTheQuizOpenAndTheQuizBridgesOpenALenderOrACard() {
        Activity main = AppDriver.startAsNewUser();
        AppDriver.logIn(main, "13800000000", "123456");
        Activity house = openMenu(main, "fdjsq");
        assertEquals(HomeJumpActivity.class, house.getClass());
        assertTrue(AppDriver.texts(house.getWindow().getDecorView()).contains("房贷计算器"));
        // The mortgage calculator registers no organisation bridge; only the quiz page does.
        assertNull(bridge(house, "JSGoOrganization"));
        // The grid is tapped again on main, which is still underneath the calculator screen.
        assertTrue(AppDriver.texts(openMenu(main, "gzjsq").getWindow().getDecorView()).contains("工薪计算器"));

        Activity quiz = openMenu(main, "wndds");
        assertTrue(AppDriver.texts(quiz.getWindow().getDecorView()).contains("我能贷多少"));
        ((JSGoOrganization) bridge(quiz, "JSGoOrganization")).goOrganizationOnAndroid("p2");
        Activity detail = after(quiz);
        assertEquals(LittleLoanDetailActivity.class, detail.getClass());
        Product product = detail.getIntent().getParcelableExtra("product");
        // The detail gets the product asked for by id, with its click id filled in, so the click
        // was reported.
        assertEquals("p2", product.getId());
        assertFalse(product.getImageclickid().isEmpty());

        ((JSGoCreditCard) bridge(quiz, "JSGoCreditCard")).goCreditCardOnAndroid("http://api.lender.example:10080/iotglb-openapi/html/card.html?c=c1", "示例银行白金卡", "c1");
        Activity card = after(quiz);
        assertEquals(CreditCardJumpActivity.class, card.getClass());
        assertTrue(AppDriver.texts(card.getWindow().getDecorView()).contains("示例银行白金卡"));
        // The card page loads the URL given to the bridge unchanged.
        assertEquals("http://api.lender.example:10080/iotglb-openapi/html/card.html?c=c1", shadowOf((WebView) card.findViewById(R.id.little_loan_jump)).getLastLoadedUrl());
    }
}
