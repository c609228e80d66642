package com.iot.glb.ui.loan.speed;

import static com.iot.glb.ui.loan.speed.LoanHomeSuggestTest.choose;
import static com.iot.glb.ui.loan.speed.LoanHomeSuggestTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Pinglun;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.main.HomeFeedTest;
import com.iot.glb.widght.HorizontalListView;
import com.iot.glb.widght.RealProductNoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A small-loan product's detail and apply, with the identity completion before a first application. */
@RunWith(RobolectricTestRunner.class)
public class SmallLoanApplicationTest {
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

    /** How many items of that type a list shows, headers and footers left out. */
    static int rows(ListView list, Class<?> type) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                n++;
            }
        }
        return n;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps apply on a detail screen and opens the screen the app starts after the server's answer. */
    static Activity apply(Activity detail) {
        detail.findViewById(R.id.product_detail_shenqing).performClick();
        AppDriver.settle(800);
        return AppDriver.follow(detail);
    }

    /** The identity form: name and ID number, then submit; a number that fails the check is refused first. */
    static void completeIdentity(Activity form) {
        type(form, R.id.loan_name, "李四");
        type(form, R.id.loan_id, "310101199508150048");
        form.findViewById(R.id.loan_next).performClick();
        assertEquals("身份证无效,不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.loan_id, "310101199508150049");
        form.findViewById(R.id.loan_next).performClick();
        AppDriver.settle(1000);
    }

    /** Confirms the notice that the application went to the lender, and opens the lender's page. */
    static Activity confirmJump(Activity form) {
        // Read right after the identity submit: the latest dialog is the notice only if nothing
        // else opened since.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof RealProductNoticeDialog);
        notice.findViewById(R.id.dialog_confirm).performClick();
        Activity lender = AppDriver.follow(form);
        assertEquals(LittleLoanJumpActivity.class, lender.getClass());
        return lender;
    }

    @Test
    public void aSmallLoanShowsItsTermsAndApplyingCreatesTheOrderAndOpensTheLender() {
        Activity main = AppDriver.startAsNewUser();
        AppDriver.logIn(main, "13800000000", "123456");
        // 闪电贷 is opened by the existing account logged in just above.
        Activity detail = HomeFeedTest.openProduct(main, R.id.home_listView, "闪电贷");
        AppDriver.settle(800);
        assertEquals("500-5000元", text(detail, R.id.product_detail_fanwei));
        assertEquals("1.3%-1.8%", text(detail, R.id.product_detail_payType));
        assertEquals(3, ((HorizontalListView) detail.findViewById(R.id.horizontalListView)).getAdapter().getCount());
        assertEquals(3, rows((ListView) detail.findViewById(R.id.product_listview), Pinglun.class));

        // Row 2 of this product's term list is 6 months.
        choose(detail, R.id.product_detail_daikuan_month, 2);
        assertEquals("6个月", text(detail, R.id.product_detail_daikuan_month));
        // Interest and monthly payment follow the chosen term; 539.0 × 6 = 3234.0, which is 234.0
        // above 3000.
        assertEquals("234.0元", text(detail, R.id.product_detail_lixi));
        assertEquals("539.0元", text(detail, R.id.product_monthMoney));

        // the user's first application completes the identity first
        Activity form = apply(detail);
        assertEquals(RealProductActivity.class, form.getClass());
        // The chosen term reaches the form as the string extra loan_limit.
        assertEquals("6", form.getIntent().getStringExtra("loan_limit"));
        completeIdentity(form);
        Activity lender = confirmJump(form);
        // The lender page gets the new order's id, which starts with L.
        assertTrue(lender.getIntent().getStringExtra("id").startsWith("L"));
        assertEquals("闪电贷", ((Product) lender.getIntent().getParcelableExtra("product")).getName());

        // applying again while that order is open sends the user on to the lender of that order
        Activity again = apply(detail);
        assertEquals(LittleLoanJumpActivity.class, again.getClass());
        // The same order id shows no second order was created.
        assertEquals(lender.getIntent().getStringExtra("id"), again.getIntent().getStringExtra("id"));
    }

    @Test
    public void aNewUserCompletesTheIdentityLoggingInWithAVoiceCode() {
        Activity main = AppDriver.startAsNewUser();
        Activity detail = HomeFeedTest.openProduct(main, R.id.home_listView, "小白借钱");
        AppDriver.settle(800);
        Activity form = apply(detail);
        assertEquals(RealProductActivity.class, form.getClass());
        type(form, R.id.loan_phone, "13700002222");
        form.findViewById(R.id.loan_getMessage).performClick();
        AppDriver.settle(500);
        assertEquals("验证码已经发送到13700002222,请注意查收!", ShadowToast.getTextOfLatestToast());
        // 61 seconds on the main looper lets the send button turn into the voice-code button;
        // idling moves time without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("语音验证码", text(form, R.id.loan_getMessage));
        form.findViewById(R.id.loan_getMessage).performClick();
        AppDriver.settle(500);
        assertEquals("系统将拨打您的电话,播报语音验证码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.loan_code, server.smsCodeFor("13700002222"));

        completeIdentity(form);
        Activity lender = confirmJump(form);
        assertEquals("小白借钱", ((Product) lender.getIntent().getParcelableExtra("product")).getName());
    }

    @Test
    public void anAmountOutsideTheRangeOffersTheSmallLoansThatTakeItInTheirOwnUnit() {
        Activity main = AppDriver.startAsNewUser();
        // 新手示例贷 is listed on the loan tab, which loads from the server before it can be opened.
        main.findViewById(R.id.rb_loan).performClick();
        AppDriver.settle(1000);
        Activity detail = HomeFeedTest.openProduct(main, R.id.company_loan_listView, "新手示例贷");
        AppDriver.settle(800);
        ((EditText) detail.findViewById(R.id.product_detail_money)).setText("30000");
        Activity form = apply(detail);
        type(form, R.id.loan_phone, "13700003333");
        form.findViewById(R.id.loan_getMessage).performClick();
        AppDriver.settle(500);
        type(form, R.id.loan_code, server.smsCodeFor("13700003333"));
        completeIdentity(form);

        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("申请金额不在该产品额度范围内，为您推荐以下产品", ((TextView) notice.findViewById(R.id.dialog_content)).getText().toString());
        GridView offered = (GridView) notice.findViewById(R.id.dialog_grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < offered.getAdapter().getCount(); i++) {
            names.add(((ProductDialogBean) offered.getAdapter().getItem(i)).getName());
        }
        // The offered products are compared in grid order.
        assertEquals(List.of("卡贷通", "工薪贷", "极速大额贷"), names);
    }
}
