package com.iot.glb.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.BillDetail;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.bean.BillProduct;
import com.iot.glb.bean.RepayBillBean;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** A bill's repayment records: one for each period repaid, with its date and sum. */
@RunWith(RobolectricTestRunner.class)
public class BillRepayTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
        AppDriver.logIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13800000000", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anImportedBillListsItsRepaidPeriods() {
        Gson gson = new Gson();
        // The BILLPRODUCT extra carries a BillProduct for this screen; the repay screen below uses
        // the same key for a BillDetail.
        Activity login = Robolectric.buildActivity(BillAuthorizationActivity.class, new Intent().putExtra("BILLPRODUCT",
                gson.fromJson("{\"orgid\":\"o1\",\"orgname\":\"示例消费金融\"}", BillProduct.class))).setup().get();
        ((CheckBox) login.findViewById(R.id.mobile_check)).setChecked(true);
        ((EditText) login.findViewById(R.id.login_name)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_pass)).setText("secret");
        login.findViewById(R.id.login).performClick();
        // The authorization screen closes once the import succeeds, so finishing marks the bill as
        // stored.
        assertTrue(AppDriver.waitFor(login::isFinishing));

        Activity bills = Robolectric.buildActivity(BillManageActivity.class).setup().get();
        ListView list = (ListView) bills.findViewById(R.id.lv_bill);
        // The first bill sits after the header rows; waiting on that position skips the headers.
        assertTrue(AppDriver.waitFor(() -> list.getItemAtPosition(list.getHeaderViewsCount()) instanceof BillListModel.BillBean));
        String billid = ((BillListModel.BillBean) list.getItemAtPosition(list.getHeaderViewsCount())).getBillid();

        Activity repays = Robolectric.buildActivity(BillRepayActivity.class, new Intent().putExtra("BILLPRODUCT",
                gson.fromJson("{\"billid\":\"" + billid + "\"}", BillDetail.class))).setup().get();
        ListView records = (ListView) repays.findViewById(R.id.bank_list);
        assertTrue(AppDriver.waitFor(() -> records.getAdapter() != null));
        ListAdapter rows = records.getAdapter();
        // Three periods of the imported bill have been repaid.
        assertEquals(3, rows.getCount());
        RepayBillBean first = (RepayBillBean) rows.getItem(0);
        assertEquals("550", first.getPayedsum());
        // The records are dated relative to today: a run in the 5th month expects the 10th of the
        // 3rd.
        assertEquals(LocalDate.now().minusMonths(2).withDayOfMonth(10).toString(), first.getActuallydate());
        assertEquals("已还款", ((RepayBillBean) rows.getItem(2)).getState());
    }
}
