package com.iot.glb.ui.mine.loan;

import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.apply;
import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.myApplications;
import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.openOrder;
import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.start;
import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Apply;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loan.big.LoanStep2Activity;
import com.iot.glb.ui.loan.speed.TemplateSixActivity;
import com.iot.glb.widght.MineApplyProductDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Following up a loan application from its detail: progress, message, urging, the result, applying again. */
@RunWith(RobolectricTestRunner.class)
public class LoanFollowUpTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        // Closed before the server stops, since the helpers used here come from
        // MyLoanApplicationsTest.
        MyLoanApplicationsTest.close();
        server.stop();
    }

    static String url(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.little_loan_jump)).getLastLoadedUrl();
    }

    /** Picks a row of the choice dialog the screen shows. */
    static void choose(int row) {
        // The latest dialog must be the choice dialog, and the row indexes its list.
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choose_list);
        rows.performItemClick(null, row, row);
    }

    @Test
    public void followsUpABigLoanUrgesItReportsItPaidAndAppliesAgain() {
        Activity main = start();
        AppDriver.logIn(main, "13800000000", "123456");
        apply(main, "p1", "3000", "3");
        apply(main, "p8", "10", "24");
        Activity screen = myApplications(main);
        // Order 0 is the later application, p8, as the progress URL check below confirms. Its
        // detail opens as MineLoanDetailActivityApp.
        MineLoanDetailActivityApp detail = (MineLoanDetailActivityApp) openOrder(screen, 0);

        detail.findViewById(R.id.credit_jingdu).performClick();
        Activity progress = AppDriver.follow(detail);
        assertEquals(ScheduleJumpActivity.class, progress.getClass());
        assertTrue(url(progress).endsWith("lender.html?p=p8"));

        detail.findViewById(R.id.credit_qingsu).performClick();
        // An empty message is refused before anything is sent.
        assertEquals("请输入倾诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.credit_qingsutext)).setText("请尽快联系我");
        detail.findViewById(R.id.credit_qingsu).performClick();
        AppDriver.settle(500);
        assertEquals("倾诉成功", ShadowToast.getTextOfLatestToast());

        // Urging opens a day after the application.
        assertFalse(detail.findViewById(R.id.credit_jiaji).isEnabled());
        // Time passes between applying and this check, so only the prefix of a countdown just
        // under 24 hours is matched.
        assertTrue(text(detail, R.id.credit_jiaji).startsWith("加急催审 (倒计时:23:5"));
        // After moving the clock forward 24 hours, the main looper is idled so the countdown's
        // posted work runs and the button enables.
        ShadowSystemClock.advanceBy(Duration.ofHours(24));
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.credit_jiaji).performClick();
        AppDriver.settle(500);
        assertEquals("已催审", text(detail, R.id.credit_jiaji));
        // Urging also offers other lenders in a MineApplyProductDialog, which must be dismissed
        // before going on.
        Dialog suggestions = ShadowDialog.getLatestDialog();
        assertTrue(suggestions instanceof MineApplyProductDialog);
        assertTrue(AppDriver.texts(suggestions.getWindow().getDecorView()).contains("已将您的加急催审需求发送给车主贷，以下机构当天可放款"));
        suggestions.dismiss();

        detail.findViewById(R.id.yi_tongguo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loan_confirm).performClick();
        AppDriver.settle(500);
        // The status title holds a line break. Reopening the order from the list shows the report
        // was saved, not just displayed.
        assertEquals("放款\n成功", text(detail, R.id.credit_title1));
        assertEquals("放款\n成功", text(openOrder(screen, 0), R.id.credit_title1));

        // Once the loan is reported paid, the progress button opens a new application form instead
        // of the progress page.
        detail.findViewById(R.id.credit_jingdu).performClick();
        Activity form = AppDriver.follow(detail);
        assertEquals(TemplateSixActivity.class, form.getClass());
        AppDriver.settle(500);
        ((EditText) form.findViewById(R.id.loan_id)).setText("110101199003074514");
        form.findViewById(R.id.loan_zhiye).performClick();
        choose(0);
        form.findViewById(R.id.loan_userType).performClick();
        choose(1);
        form.findViewById(R.id.loan_next).performClick();
        Activity step2 = AppDriver.follow(form);
        assertEquals(LoanStep2Activity.class, step2.getClass());
        Apply again = (Apply) step2.getIntent().getSerializableExtra("apply");
        // The new application keeps the original order's product id and carries the id number
        // typed above.
        assertEquals(detail.loanDetail.getRefproductid(), again.getLoanForm().getProductId());
        assertEquals("110101199003074514", again.getUserBorrower().getIdcard());
    }

    @Test
    public void showsASpeedLoansProgressAndReportsABigLoanRejected() {
        Activity main = start();
        AppDriver.logIn(main, "13800000000", "123456");
        apply(main, "p2", "5000", "6");
        apply(main, "p7", "50", "36");
        Activity screen = myApplications(main);

        // Order 1 is the earlier speed loan, p2. Its progress opens a native screen rather than a
        // web page.
        Activity speed = openOrder(screen, 1);
        speed.findViewById(R.id.credit_jingdu).performClick();
        Activity schedule = AppDriver.follow(speed);
        assertEquals(ScheduleActivity.class, schedule.getClass());
        assertEquals("小白借钱", text(schedule, R.id.item_credit_name));
        // The amount is split over two views and checked joined, so "5000" plus "元".
        assertEquals("5000元", text(schedule, R.id.item_credit_money) + text(schedule, R.id.item_credit_money2));
        assertEquals("已提交", text(schedule, R.id.item_credit_status));
        schedule.findViewById(R.id.creditloan_detail_chui).performClick();
        assertTrue(url(AppDriver.follow(schedule)).endsWith("lender.html?p=p2"));

        Activity big = openOrder(screen, 0);
        // This big loan opens the plain detail screen, unlike p8, which used
        // MineLoanDetailActivityApp.
        assertEquals(MineLoanDetailActivity.class, big.getClass());
        assertEquals("审核中", text(big, R.id.credit_title1));
        big.findViewById(R.id.wei_tongguo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loan_confirm).performClick();
        AppDriver.settle(500);
        assertEquals("审核\n失败", text(big, R.id.credit_title1));
        assertEquals("审核\n失败", text(openOrder(screen, 0), R.id.credit_title1));
    }
}
