package com.iot.glb.ui.loan.speed;

import static com.iot.glb.ui.loan.speed.LoanHomeSuggestTest.choose;
import static com.iot.glb.ui.loan.speed.LoanHomeSuggestTest.type;
import static com.iot.glb.ui.loan.speed.SmallLoanApplicationTest.apply;
import static com.iot.glb.ui.loan.speed.SmallLoanApplicationTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loan.big.LoanStep4Activity;
import com.iot.glb.ui.main.HomeFeedTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A templet product's detail and its one-page application (templet 5); BigLoanApplicationTest takes the multi-step one. */
@RunWith(RobolectricTestRunner.class)
public class TempletLoanApplicationTest {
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
    public void aTempletFiveProductAppliesOnOnePageWithAnSmsLogin() {
        Activity main = AppDriver.startAsNewUser();
        Activity detail = HomeFeedTest.openProduct(main, R.id.home_listView, "随心花");
        assertEquals(SpeedLoanDetailActivity.class, detail.getClass());
        AppDriver.settle(800);
        assertEquals("1000-20000元", text(detail, R.id.product_detail_fanwei));
        // Row 2 of this product's term list is 12 months; the same row gave 6 months for 闪电贷, as
        // each product has its own list.
        choose(detail, R.id.product_detail_daikuan_month, 2);
        assertEquals("12个月", text(detail, R.id.product_detail_daikuan_month));

        Activity form = apply(detail);
        assertEquals(TemplateFiveActivity.class, form.getClass());
        // Amount and term carry over from the detail screen; 5000 was never typed.
        assertEquals("5000", text(form, R.id.loan_money));
        assertEquals("12个月", text(form, R.id.loan_limitTime));
        type(form, R.id.loan_phone, "13600003333");
        form.findViewById(R.id.loan_getMessage).performClick();
        AppDriver.settle(500);
        type(form, R.id.loan_code, server.smsCodeFor("13600003333"));
        type(form, R.id.loan_name, "王五");
        type(form, R.id.loan_id, "110105199003071238");
        choose(form, R.id.loan_zhiye, 1);
        choose(form, R.id.loan_userType, 1);
        form.findViewById(R.id.loan_next).performClick();
        assertEquals("身份证无效,不是合法的身份证号码", ShadowToast.getTextOfLatestToast());

        // Only the last digit changes, and this number passes the ID check.
        type(form, R.id.loan_id, "110105199003071239");
        form.findViewById(R.id.loan_next).performClick();
        AppDriver.settle(1000);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The success screen is checked through the started intent only.
        assertEquals(LoanStep4Activity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
