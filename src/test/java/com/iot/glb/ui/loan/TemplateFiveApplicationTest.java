package com.iot.glb.ui.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.InterestList;
import com.iot.glb.bean.Product;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loan.big.LoanStep4Activity;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The older template-5 form: a logged-in user applies, and the older "my applications" lists it. */
@RunWith(RobolectricTestRunner.class)
public class TemplateFiveApplicationTest {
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

    /** The form as a product detail opens it: the choices go in the app store, the term as extras. */
    private static Activity openForm(String name, String idCard) {
        // The form needs a logged-in user, so the user logs in before it is opened.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle(1000);
        AppDriver.logIn(main, "13800000000", "123456");
        Product product = new Product();
        product.setId("p3");
        InterestList term = new InterestList();
        term.setCreditdate("12");
        term.setMonthinterest(1.2);
        term.setType("1");
        ArrayList<InterestList> terms = new ArrayList<>();
        terms.add(term);
        // The form reads these keys from the app store rather than from the intent.
        CreditApplication.putValue("loan_money", "3000");
        CreditApplication.putValue("loan_limit", "12");
        CreditApplication.putValue("product_id", "0");
        CreditApplication.putValue("interestList", terms);
        CreditApplication.putValue("product", product);
        // The extras agree with the stored choices. 3000 at 1.2% a month over 12 months gives 3000
        // × 0.012 × 12 = 432 interest, and (3000 + 432) / 12 = 286 a month.
        Intent intent = new Intent(CreditApplication.getInstance(), TemplateFiveActivity.class)
                .putExtra("total_interest", "432").putExtra("loan_month_money", "286").putExtra("interest", term);
        Activity form = Robolectric.buildActivity(TemplateFiveActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.loan_name)).setText(name);
        ((EditText) form.findViewById(R.id.loan_id)).setText(idCard);
        // These are row indexes into each field's choice dialog.
        choose(form, R.id.loan_zhiye, 0);
        choose(form, R.id.loan_userType, 1);
        return form;
    }

    /** Taps a field and picks a row in the list dialog it opens. */
    private static void choose(Activity form, int field, int row) {
        form.findViewById(field).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choose_list);
        // No row view is passed; position and id are both the row.
        list.performItemClick(null, row, row);
    }

    @Test
    public void aLoggedInUserAppliesAndFindsTheApplicationInTheOlderList() {
        Activity form = openForm("张三", "110101199003074514");
        form.findViewById(R.id.loan_next).performClick();
        // The reply is awaited, so the toast is polled rather than read at once.
        assertTrue(AppDriver.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(LoanStep4Activity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        Activity mine = Robolectric.buildActivity(MineLoanActivity2.class).setup().get();
        AppDriver.settle(1500);
        // Product p3 is listed under its name 卡贷通.
        assertTrue(AppDriver.texts(mine.getWindow().getDecorView()).contains("卡贷通"));
    }

    @Test
    public void anApplicantOlderThan65IsRefused() {
        // The ID's birth date is in 1940, which puts the applicant over 65.
        Activity form = openForm("张三", "110101194003074511");
        form.findViewById(R.id.loan_next).performClick();
        assertEquals("身份证年龄应在18-65岁之间", ShadowToast.getTextOfLatestToast());
        // A refused applicant leaves the form open and starts nothing.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
