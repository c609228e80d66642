package com.iot.glb.ui.bill;

import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.mineItem;
import static com.iot.glb.ui.mine.loan.MyLoanApplicationsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.mine.loan.MyLoanApplicationsTest;
import com.iot.glb.widght.ChooseDayWheelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Bills come in from a lender's account (password or SMS code) or by hand, and then show in the bill list. */
@RunWith(RobolectricTestRunner.class)
public class BillImportTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
    }

    /**
     * Each test starts its own server; it is stopped only after MyLoanApplicationsTest.close() has
     * run.
     */
    @After
    public void stopServer() {
        // Pairs with the start() imported from MyLoanApplicationsTest.
        MyLoanApplicationsTest.close();
        server.stop();
    }

    static List<String> bills(BillManageActivity list) {
        List<String> rows = new ArrayList<>();
        // One "orgname amount" string per bill, in list order, so whole lists can be compared as
        // text.
        for (BillListModel.BillBean bill : list.adapter.getItems())
            rows.add(bill.getOrgname() + " " + bill.getAmount());
        return rows;
    }

    /** The institution picker that "add bill" opened last. */
    private Activity picker;

    /** "Add bill" on the bill list, then the institution at that row of the picker. */
    Activity addFrom(BillManageActivity list, int row, Class<?> expected) {
        list.findViewById(R.id.iv_add).performClick();
        // Kept so backFrom can hand the institution screen's result to it.
        picker = AppDriver.follow(list);
        AppDriver.settle(500);
        ListView orgs = (ListView) picker.findViewById(R.id.bill_product_list);
        // The picker has no header rows, so child index and position are the same.
        orgs.performItemClick(orgs.getChildAt(row), row, row);
        Activity screen = AppDriver.follow(picker);
        assertEquals(expected, screen.getClass());
        return screen;
    }

    /** Hands the screen's result back to the picker that started it, as the system does when it closes. */
    void backFrom(Activity screen) {
        assertTrue(screen.isFinishing());
        // Results are not passed between activities here, so the pending request is taken and its
        // result delivered by hand; this also consumes that request.
        ShadowActivity.IntentForResult sent = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(sent.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The picker finishes on receiving the result, which returns control to the bill list.
        assertTrue(picker.isFinishing());
        AppDriver.settle(500);
    }

    static BillManageActivity myBills(Activity main) {
        AppDriver.logIn(main, "13800000000", "123456");
        // Entry 4 of the mine tab opens the bill list.
        return (BillManageActivity) mineItem(main, 4);
    }

    @Test
    public void importsBillsByPasswordAndBySmsCodeIntoTheBillList() {
        BillManageActivity list = myBills(start());
        // A logged-in user's bill list allows editing.
        assertTrue(list.adapter.isEditable());

        Activity byPassword = addFrom(list, 0, BillAuthorizationActivity.class);
        ((EditText) byPassword.findViewById(R.id.login_name)).setText("zhang.san");
        byPassword.findViewById(R.id.login).performClick();
        // The agreement is checked before the password, so the two toasts come in this order.
        assertEquals("请先同意数据解析协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) byPassword.findViewById(R.id.mobile_check)).setChecked(true);
        byPassword.findViewById(R.id.login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) byPassword.findViewById(R.id.login_pass)).setText("secret");
        byPassword.findViewById(R.id.login).performClick();
        AppDriver.settle(500);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        backFrom(byPassword);
        // The list shows the new bill after the picker closes, without reopening it.
        assertEquals("[示例消费金融 6000]", bills(list).toString());

        Activity bySms = addFrom(list, 1, BillAuthorizationMessageActivity.class);
        ((EditText) bySms.findViewById(R.id.login_name)).setText("13800000000");
        bySms.findViewById(R.id.login).performClick();
        assertEquals("短信验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bySms.findViewById(R.id.message_code)).setText("6621");
        bySms.findViewById(R.id.login).performClick();
        AppDriver.settle(500);
        backFrom(bySms);
        // The bill imported second is listed ahead of the first.
        assertEquals("[示例小贷 3000, 示例消费金融 6000]", bills(list).toString());
    }

    @Test
    public void entersABillByHandIntoTheBillList() {
        BillManageActivity list = myBills(start());
        Activity form = addFrom(list, 2, BillHandAccountActivity.class);
        ((EditText) form.findViewById(R.id.loan_name)).setText("张三");
        ((EditText) form.findViewById(R.id.loan_money)).setText("12000");
        form.findViewById(R.id.search).performClick();
        // The bill name is checked before the remaining empty fields.
        assertEquals("账单名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.bill_name)).setText("信用卡分期");
        form.findViewById(R.id.loan_applytime).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        ViewGroup picker = (ViewGroup) ((ViewGroup) calendar.findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) picker.getChildAt(0)).updateDate(2024, 0, 15);
        // Child 1 of the calendar dialog's layout is its confirm button.
        picker.getChildAt(1).performClick();
        form.findViewById(R.id.loan_repayDay).performClick();
        ChooseDayWheelDialog day = (ChooseDayWheelDialog) ShadowDialog.getLatestDialog();
        // Days count from 0 here: 14 selects the 15th.
        day.setCurrentDay(14);
        day.findViewById(R.id.dialog_confirm_btn).performClick();
        ((EditText) form.findViewById(R.id.loan_companyName)).setText("1100");
        ((EditText) form.findViewById(R.id.loan_totalIssue)).setText("12");
        ((EditText) form.findViewById(R.id.loan_currentIssue)).setText("2");
        form.findViewById(R.id.search).performClick();
        AppDriver.settle(500);
        assertEquals("手动记账成功", ShadowToast.getTextOfLatestToast());
        backFrom(form);
        assertEquals("[示例信用卡中心 12000]", bills(list).toString());
    }
}
