package com.iot.glb.ui.loan.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.Product;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server-driven form: its fields come from the product's template; a filled form applies. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTempTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        // Every test starts from a reset app and a fresh server, so nothing carries over between
        // tests.
        AppDriver.reset();
        server = LenderServer.start();
        // The form is opened by an already logged-in user; this test has no login step of its own.
        AppDriver.logIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13800000000", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTemplatesFormAppliesOnceFilledIn() {
        // The product, amount and term sit in the application's shared store and must be put there
        // before the activity is built, since building runs its setup.
        CreditApplication.getInstance().put("product", new Gson().fromJson("{\"id\":\"p10\",\"name\":\"随心花\",\"templetid\":\"t1\"}", Product.class));
        CreditApplication.getInstance().put("loan_money", "5000");
        CreditApplication.getInstance().put("loan_limit", "6");
        DynamicTempActivity form = Robolectric.buildActivity(DynamicTempActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) form.findViewById(R.id.loan_linear);
        // The rows arrive from the server after the screen is up, so the count is polled; template
        // t1 yields four rows.
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() == 4));
        assertEquals("请输入姓名", ((TextView) rows.getChildAt(0).findViewById(R.id.loan_title)).getText().toString());

        // An empty submit is refused with the first row's title followed by 不能为空.
        form.findViewById(R.id.loan_next).performClick();
        assertEquals("请输入姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) rows.getChildAt(0).findViewById(R.id.loan_input)).setText("张三");
        ((EditText) rows.getChildAt(1).findViewById(R.id.loan_input)).setText("11010519491231002X");
        ((EditText) rows.getChildAt(2).findViewById(R.id.loan_input)).setText("8000");
        rows.getChildAt(3).findViewById(R.id.loan_select).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choose_list);
        // Position 1 is the second option, 企业主; the row's select field then shows that label.
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertEquals("企业主", ((TextView) rows.getChildAt(3).findViewById(R.id.loan_select)).getText().toString());

        form.findViewById(R.id.loan_next).performClick();
        // The lender screen starts only after the server answers; peek leaves the intent for
        // getNextStartedActivity to take.
        assertTrue(AppDriver.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent lender = shadowOf(form).getNextStartedActivity();
        assertEquals(LittleLoanJumpActivity.class.getName(), lender.getComponent().getClassName());
        assertEquals("p10", ((Product) lender.getParcelableExtra("product")).getId());
    }
}
