package com.iot.glb.ui.mine.loan;

import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.apply;
import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.myApplications;
import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.openOrder;
import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.start;
import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.server.LenderServer;
import com.iot.glb.widght.ChooseDayWheelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A repayment reminder for a loan: set from the loan's detail, then read back. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentReminderTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        // This closes the main screen that the shared start() opened, so its timers stop before
        // the next test.
        MyLoanApplicationsTest.close();
        server.stop();
    }

    /** Taps the day field and confirms the given day on the wheel dialog. */
    static void pickDay(Activity screen, int field, int day) {
        screen.findViewById(field).performClick();
        ChooseDayWheelDialog wheel = (ChooseDayWheelDialog) ShadowDialog.getLatestDialog();
        // The wheel counts from zero, so day 15 is index 14.
        wheel.setCurrentDay(day - 1);
        wheel.findViewById(R.id.dialog_confirm_btn).performClick();
    }

    static Activity reminder(Activity detail) {
        detail.findViewById(R.id.credit_notice2).performClick();
        Activity screen = AppDriver.follow(detail);
        AppDriver.settle(500);
        assertEquals(SetRepaymentActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void setsARepaymentReminderAndReadsItBack() {
        Activity main = start();
        AppDriver.logIn(main, "13800000000", "123456");
        apply(main, "p2", "5000", "6");
        // The newest application is listed first, so p1, applied last, is row 0 and its 3000 over
        // 3 months shows below.
        apply(main, "p1", "3000", "3");
        Activity detail = openOrder(myApplications(main), 0);
        Activity screen = reminder(detail);
        assertEquals("闪电贷", text(screen, R.id.pay_jigou));
        assertEquals("3000", text(screen, R.id.pay_money));
        assertEquals("3", text(screen, R.id.pay_month));
        assertFalse(screen.findViewById(R.id.pay_notice).isSelected());
        // A width above zero shows the switch is laid out, not only present.
        assertTrue(screen.findViewById(R.id.pay_notice).getWidth() > 0);

        screen.findViewById(R.id.pay_notice).performClick();
        screen.findViewById(R.id.pay_confirm).performClick();
        // Turning the reminder on without picking days is refused before anything is sent.
        assertEquals("请设置提醒时间", ShadowToast.getTextOfLatestToast());

        pickDay(screen, R.id.pay_day, 15);
        pickDay(screen, R.id.pay_noticeday, 10);
        ((EditText) screen.findViewById(R.id.pay_monthMoney)).setText("1050");
        screen.findViewById(R.id.pay_confirm).performClick();
        AppDriver.settle(500);
        assertEquals("设置提醒成功,每月会定时提醒", ShadowToast.getTextOfLatestToast());

        // The reminder screen is opened again from the same detail, so the values must come back
        // from what was saved.
        Activity again = reminder(detail);
        assertEquals("每月15日", text(again, R.id.pay_day));
        assertEquals("每月10日", text(again, R.id.pay_noticeday));
        assertEquals("1050", text(again, R.id.pay_monthMoney));
        assertTrue(again.findViewById(R.id.pay_notice).isSelected());
    }
}
