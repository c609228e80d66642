package com.iot.glb.ui.creditcard;

import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Menu;
import com.iot.glb.bean.Product;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.mine.loan.MyLoanApplicationsTest;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.main.HomeJumpActivity;
import com.iot.glb.ui.mine.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The H5 pages reach the app through the bridges their screens add; Robolectric's WebView runs no
 * JavaScript, so each bridge method is called as the page calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class PageBridgesTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        MyLoanApplicationsTest.close();
        server.stop();
    }

    static WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.little_loan_jump);
    }

    /**
     * The cast is unchecked: a bridge of another type fails with ClassCastException where the
     * caller assigns it.
     */
    @SuppressWarnings("unchecked")
    static <T> T bridge(Activity page, String name) {
        // The name is the one the screen registered the bridge under.
        return (T) shadowOf(web(page)).getJavascriptInterface(name);
    }

    /** The home screen's strategy strip opens the guide page. */
    static Activity guide(Activity main) {
        main.findViewById(R.id.home_head_guide).performClick();
        Activity page = AppDriver.follow(main);
        assertEquals(CreditGuideActivity.class, page.getClass());
        return page;
    }

    /**
     * Bridge calls may post their work, so the settle comes first. Returns null when nothing was
     * started, as the empty-address case relies on.
     */
    static Activity after(Activity page) {
        AppDriver.settle(500);
        return AppDriver.follow(page);
    }

    @Test
    public void aGuidePageAppliesOnceLoggedInAndTheLendersPageTakesAFileAndTheLocation() {
        Activity main = start();
        Activity page = guide(main);
        JSGoHtml apply = bridge(page, "JSGoHtml");
        String lender = "http://api.lender.example:10080/iotglb-openapi/html/lender.html?p=p1";
        // Logged out, applying from the guide opens login rather than the lender.
        apply.goHtmlOnAndroid("p1", lender, "g1", "7", "闪电贷", "30");
        assertEquals(LoginActivity.class, after(page).getClass());

        AppDriver.logIn(main, "13800000000", "123456");
        // The same call after login opens the lender page with the given address and an id the
        // test expects to start with "L".
        apply.goHtmlOnAndroid("p1", lender, "g1", "7", "闪电贷", "30");
        Activity jump = after(page);
        assertEquals(LittleLoanJumpActivity.class, jump.getClass());
        assertTrue(jump.getIntent().getStringExtra("id").startsWith("L"));
        assertEquals(lender, shadowOf(web(jump)).getLastLoadedUrl());

        // The lender's page asks for an ID photo: the system picker opens and its pick goes back to the page.
        WebChromeClient chrome = shadowOf(web(jump)).getWebChromeClient();
        final List<Object> picked = new ArrayList<>();
        // Keeps only the first chosen address, enough for the single photo picked here.
        chrome.onShowFileChooser(web(jump), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked.add(value[0]);
            }
        }, null);
        // The page's file request must start a chooser for a result. The test answers it as the
        // system would, with RESULT_OK and the photo.
        ShadowActivity.IntentForResult chooser = shadowOf(jump).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        shadowOf(jump).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked.get(0));

        // ... and the location, which the user allows.
        chrome.onGeolocationPermissionsShowPrompt("http://api.lender.example:10080", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                picked.add(origin + " " + allow);
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(50);
        // Index 1 because the photo took index 0.
        assertEquals("http://api.lender.example:10080 true", picked.get(1));
    }

    @Test
    public void aGuidePageWithoutAUseTimeOpensTheLenderAndAgainForTheOpenOrder() {
        Activity main = start();
        AppDriver.logIn(main, "13800000000", "123456");
        Activity page = guide(main);
        JSGoHtml apply = bridge(page, "JSGoHtml");
        String lender = "http://api.lender.example:10080/iotglb-openapi/html/lender.html?p=p1";
        // An empty use time still opens the lender, and a second call opens it again.
        apply.goHtmlOnAndroid("p1", lender, "g1", "7", "闪电贷", "");
        assertEquals(LittleLoanJumpActivity.class, after(page).getClass());
        apply.goHtmlOnAndroid("p1", lender, "g1", "7", "闪电贷", "");
        Activity again = after(page);
        assertEquals(LittleLoanJumpActivity.class, again.getClass());
        assertEquals(lender, shadowOf(web(again)).getLastLoadedUrl());
    }

    @Test
    public void aGuidePageSharesAndOpensTheLoanLists() {
        Activity page = guide(start());
        ((JSGoShare) bridge(page, "JSGoShare")).goShareOnAndroid("借款攻略", "三步选对产品", "http://api.lender.example:10080/iotglb-openapi/html/index.html");
        Activity share = after(page);
        assertEquals(ShareActivity.class, share.getClass());
        share.findViewById(R.id.share_weixin).performClick();
        // The share button starts a chooser that wraps the share intent in EXTRA_INTENT.
        Intent sheet = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the description, a space, then the address. The title becomes the
        // subject.
        assertEquals("三步选对产品 http://api.lender.example:10080/iotglb-openapi/html/index.html", sheet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("借款攻略", sheet.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        ((JSGoSpeedList) bridge(page, "JSGoSpeedList")).goSpeedListOnAndroid();
        assertEquals(LittleLoanActivity.class, after(page).getClass());
        ((JSGoSpeedLoan) bridge(page, "JSGoSpeedLoan")).goSpeedLoanOnAndroid();
        assertEquals(LoanSuggestNewActivity.class, after(page).getClass());
    }

    @Test
    public void theHowMuchCanIBorrowQuizOpensALenderAndACard() {
        Activity main = start();
        AppDriver.logIn(main, "13800000000", "123456");
        GridView menus = (GridView) main.findViewById(R.id.creditcard_grid);
        ListAdapter items = menus.getAdapter();
        // The quiz is found by its menu tag, not its position, so a reorder of menus does not
        // break the test.
        for (int i = 0; i < items.getCount(); i++)
            if ("wndds".equals(((Menu) items.getItem(i)).getTag()))
                menus.performItemClick(null, i, i);
        Activity quiz = AppDriver.follow(main);
        assertEquals(HomeJumpActivity.class, quiz.getClass());

        JSGoCreditCard card = bridge(quiz, "JSGoCreditCard");
        // With an empty address no screen opens.
        card.goCreditCardOnAndroid("", "示例银行白金卡", "c1");
        assertNull(after(quiz));
        String cardUrl = "http://api.lender.example:10080/iotglb-openapi/html/card.html?c=c1";
        card.goCreditCardOnAndroid(cardUrl, "示例银行白金卡", "c1");
        Activity bank = after(quiz);
        assertEquals(CreditCardJumpActivity.class, bank.getClass());
        assertEquals(cardUrl, shadowOf(web(bank)).getLastLoadedUrl());

        ((JSGoOrganization) bridge(quiz, "JSGoOrganization")).goOrganizationOnAndroid("p1");
        Activity lender = after(quiz);
        assertEquals(LittleLoanDetailActivity.class, lender.getClass());
        // The product must arrive with a non-empty imageclickid, not just the id the page passed.
        Product product = lender.getIntent().getParcelableExtra("product");
        assertEquals("p1", product.getId());
        assertTrue(product.getImageclickid().length() > 0);
    }
}
