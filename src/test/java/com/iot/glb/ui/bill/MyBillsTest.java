package com.iot.glb.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillDetail;
import com.iot.glb.bean.BillHistory;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.bean.HandBill;
import com.iot.glb.bean.Option;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.widght.ChooseDayWheelDialog;
import com.iot.glb.widght.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** My bills: the list, a bill's detail, its lender's history, the reminder, editing, help and borrowing to repay. */
@RunWith(RobolectricTestRunner.class)
public class MyBillsTest {
    private LenderServer server;
    private Activity main;

    @Before
    public void start() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
        // the first start: the splash loads the server's settings (the mine tab's entries among them), the guide, home
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Long enough for the splash to load the server's settings and move on to the guide.
        AppDriver.settle(3500);
        Activity guide = AppDriver.follow(splash);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        // Moving to the last guide page is what leads on to the home screen.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        main = AppDriver.follow(guide);
        AppDriver.settle(1000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A new user logs in from the mine tab with the code the SMS gateway sent. */
    private void logInAsNewUser(String phone) {
        // Not logged in, so the mine tab opens the login screen.
        main.findViewById(R.id.rb_pic).performClick();
        Activity login = AppDriver.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.mine_big).performClick();
        ((EditText) login.findViewById(R.id.login_name2)).setText(phone);
        login.findViewById(R.id.login_getMessage).performClick();
        // The code can only be typed once the server has recorded it for that phone.
        assertTrue(AppDriver.waitFor(() -> server.smsCodeFor(phone) != null));
        ((EditText) login.findViewById(R.id.login_pass2)).setText(server.smsCodeFor(phone));
        login.findViewById(R.id.login2).performClick();
        assertTrue("login", AppDriver.waitFor(login::isFinishing));
        AppDriver.settle(300);
    }

    /** Sends a bill service the way the add-bill screens do and waits for the reply. */
    private void send(java.util.function.BiConsumer<Handler, Activity> request) {
        // An array, so the anonymous handler can store the reply for the test to read.
        final Message[] reply = new Message[1];
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the message is recycled once handleMessage returns.
                reply[0] = Message.obtain(msg);
            }
        }, main);
        assertTrue(AppDriver.waitFor(() -> reply[0] != null));
        // "0000" is the success code; any other reply fails the test.
        assertEquals("0000", ((BaseResult<?>) reply[0].obj).getResponseCode());
    }

    /** Imports the bill of a lender account, as the authorization screen does. */
    private void importBill(String orgid, String account) {
        send((h, a) -> HttpRequestUtils.loadBillLoginData(orgid, account, "pw123456", a, h, "test", 0));
    }

    /** A monthly bill of 12000 in 12 periods of 1000, due on the 15th, entered by hand as the hand-entry screen sends it. */
    private void enterBillByHand() {
        HandBill bill = new HandBill();
        bill.setOrgid("other");
        bill.setOrgname("朋友借款");
        bill.setUsername("我");
        bill.setBillname("装修");
        bill.setLoanmoney("12000");
        // Ten days ago, so the loan is already running when the bill is listed.
        bill.setLoantime(LocalDate.now().minusDays(10).toString());
        bill.setBilltype("0");
        bill.setRepaymentmonthday("15");
        bill.setRepaymentmoney("1000");
        bill.setAllnum("12");
        // No periods repaid yet, so all 12 remain.
        bill.setNum("0");
        send((h, a) -> HttpRequestUtils.loadHandBill(bill, a, h, "test", 0));
    }

    /** The mine tab's "my bills". */
    private Activity openMyBills() {
        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(500);
        ((ListView) main.findViewById(R.id.mine_list)).performItemClick(null, 4, 0);
        Activity bills = AppDriver.follow(main);
        assertEquals(BillManageActivity.class, bills.getClass());
        AppDriver.settle(1000);
        return bills;
    }

    /** The lenders of the bills the list shows. */
    static List<String> lenders(Activity bills) {
        ListView list = (ListView) bills.findViewById(R.id.lv_bill);
        List<String> out = new ArrayList<>();
        // Starts after the header rows, which are not bills.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            out.add(((BillListModel.BillBean) list.getAdapter().getItem(i)).getOrgname());
        return out;
    }

    /** The row of the list's i-th bill as drawn. */
    static View row(Activity bills, int i) {
        ListView list = (ListView) bills.findViewById(R.id.lv_bill);
        // Children are only the drawn rows, so the index is shifted by headers and scroll; a bill
        // off screen gives null.
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the i-th bill of the list and lets its detail load. */
    private static Activity openBill(Activity bills, int i) {
        ListView list = (ListView) bills.findViewById(R.id.lv_bill);
        // The click position counts header rows, as the list's own positions do.
        list.performItemClick(row(bills, i), list.getHeaderViewsCount() + i, 0);
        Activity detail = AppDriver.follow(bills);
        assertEquals(BillDetailActivity.class, detail.getClass());
        AppDriver.settle(1000);
        return detail;
    }

    /** A new user with a bill entered by hand (the first row) and one imported from a lender. */
    private Activity newUserWithTwoBills(String phone) {
        logInAsNewUser(phone);
        importBill("o1", "6222011111");
        enterBillByHand();
        return openMyBills();
    }

    static List<BillDetail.BilllistBean> periods(Activity detail) {
        ListView list = (ListView) detail.findViewById(R.id.lv_history);
        List<BillDetail.BilllistBean> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add((BillDetail.BilllistBean) list.getAdapter().getItem(i));
        return out;
    }

    /** Taps the option with that text in the list dialog on top. */
    static void choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.choose_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Options come either as Option beans or as plain strings.
            if (option.equals(item instanceof Option ? ((Option) item).getName() : item)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError(option);
    }

    /** Picks a date in the date picker dialog on top. */
    static void pickDate(LocalDate date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // Gathers the whole view tree of the dialog in pre-order, since its picker and button are
        // not at fixed places.
        collect(dialog.getWindow().getDecorView(), views);
        for (View v : views)
            if (v instanceof DatePicker)
                ((DatePicker) v).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        for (View v : views)
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText()))
                v.performClick();
    }

    static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Swipes the i-th bill's row to the left, as a finger does to show its menu. */
    static void swipeLeft(Activity bills, int i) {
        ListView list = (ListView) bills.findViewById(R.id.lv_bill);
        View row = row(bills, i);
        // Row bounds are in list coordinates, which is what the events sent to the list expect.
        float y = (row.getTop() + row.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // All three events share one down time so they form one gesture, moving from 90% to 10% of
        // the width over 200 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() * 0.9f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, list.getWidth() * 0.5f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, list.getWidth() * 0.1f, y, 0));
        AppDriver.settle(200);
    }

    @Test
    public void myBillsListTheEnteredBillsAndRefreshAndDeleteThem() {
        logInAsNewUser("13912340001");
        Activity bills = openMyBills();
        // no bills yet: the examples under the "add" prompt, which opens the lenders to add a bill from
        assertEquals(List.of("示例消费金融", "手动记账"), lenders(bills));
        assertTrue(bills.findViewById(R.id.ll_empty).isShown());
        bills.findViewById(R.id.ll_empty).performClick();
        assertEquals(BillProductListActivity.class.getName(), shadowOf(bills).getNextStartedActivity().getComponent().getClassName());

        importBill("o1", "6222011111");
        enterBillByHand();
        // The list reloads on this event.
        EventBus.getDefault().post("bill_update");
        AppDriver.settle(1000);
        assertEquals(List.of("朋友借款", "示例消费金融"), lenders(bills));
        // left to repay 12 x 1000 and 9 x 550, two lenders, 18000 borrowed
        assertEquals("16,950.00", text(bills, R.id.tv_pay_money));
        assertEquals("2", text(bills, R.id.tv_product_count));
        // 12000 entered by hand plus 6000 imported.
        assertEquals("18000", text(bills, R.id.tv_all_count));

        bills.findViewById(R.id.tv_bill_update).performClick();
        AppDriver.settle(1000);
        assertEquals("账单已全部更新", ShadowToast.getTextOfLatestToast());

        swipeLeft(bills, 0);
        ((ViewGroup) ((ViewGroup) row(bills, 0)).getChildAt(1)).getChildAt(0).performClick();
        AppDriver.settle(1000);
        assertEquals("账单已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("示例消费金融"), lenders(bills));
    }

    @Test
    public void aBillNotUpdatedWithinTheIntervalIsRefreshedOnItsOwn() {
        // This account's bill has not been updated within the interval, so its row offers an
        // immediate update.
        AppDriver.logIn(main, "13800000001", "123456");
        Activity bills = openMyBills();
        TextView update = (TextView) row(bills, 0).findViewById(R.id.tv_update_time);
        assertEquals("立即更新", update.getText().toString());
        update.performClick();
        AppDriver.settle(1000);
        assertEquals("账单已更新", ShadowToast.getTextOfLatestToast());
        assertEquals("1分钟前更新", ((TextView) row(bills, 0).findViewById(R.id.tv_update_time)).getText().toString());
    }

    @Test
    public void aHandEnteredBillIsMarkedRepaidAndBorrowingToRepayOpensTheSpeedLoans() {
        Activity detail = openBill(newUserWithTwoBills("13912340002"), 0);
        assertEquals("1,000.00", text(detail, R.id.tv_current_amount));
        assertEquals("12000", text(detail, R.id.tv_unpay_amount));
        assertEquals(12, periods(detail).size());

        detail.findViewById(R.id.tv_change_bill).performClick();
        choose("设为已还");
        AppDriver.settle(1000);
        assertEquals("已设为已还", ShadowToast.getTextOfLatestToast());
        // One period of 1000 marked repaid: 12000 unpaid becomes 11000, and the period stays
        // listed.
        assertEquals("11000", text(detail, R.id.tv_unpay_amount));
        assertEquals("1000", text(detail, R.id.tv_payed_amount));
        assertEquals("1", periods(detail).get(0).getState());
        assertEquals(12, periods(detail).size());

        detail.findViewById(R.id.ll_jqhk).performClick();
        Activity loans = AppDriver.follow(detail);
        assertEquals(LoanSuggestNewActivity.class, loans.getClass());
        assertEquals("极速贷款", text(loans, R.id.title_text));
    }

    @Test
    public void anImportedBillsAccountIsUpdatedAndItsLendersHelpPageOpens() {
        // Row 1 is the imported bill; the hand-entered one comes first.
        Activity detail = openBill(newUserWithTwoBills("13912340003"), 1);
        TextView update = (TextView) detail.findViewById(R.id.tv_change_bill);
        assertEquals("更新账单", update.getText().toString());
        update.performClick();
        AppDriver.settle(1000);
        assertEquals("数据更新中", ShadowToast.getTextOfLatestToast());
        // The button shows that the update is in progress.
        assertEquals("更新中", update.getText().toString());

        detail.findViewById(R.id.ll_help_center).performClick();
        Activity help = AppDriver.follow(detail);
        assertEquals(UrlJumpActivity.class, help.getClass());
        assertEquals("帮助中心", text(help, R.id.title_text));
        // The help page URL carries the lender's org id.
        assertEquals("http://api.lender.example:10080/iotglb-openapi/html/bill_help.html?org=o1",
                shadowOf((WebView) help.findViewById(R.id.little_loan_jump)).getLastLoadedUrl());
    }

    @Test
    public void aLendersHistoryListsEveryBillTakenThere() {
        logInAsNewUser("13912340004");
        importBill("o1", "6222011111");
        importBill("o1", "6222012222");
        enterBillByHand();
        Activity detail = openBill(openMyBills(), 1);
        detail.findViewById(R.id.ll_history).performClick();
        Activity history = AppDriver.follow(detail);
        AppDriver.settle(1000);
        assertEquals("示例消费金融", text(history, R.id.tv_name));
        // Only the two o1 imports count, 2 × 6000 = 12000; the hand-entered bill belongs to
        // another lender.
        assertEquals("2", text(history, R.id.tv_total_count));
        assertEquals("12000", text(history, R.id.tv_total_amount));
        ListView rows = (ListView) history.findViewById(R.id.lv_history);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("6000", ((BillHistory.ListBean) rows.getAdapter().getItem(0)).getLoanmoney());
    }

    @Test
    public void theRepaymentReminderIsSwitchedOnAndStaysOn() {
        Activity detail = openBill(newUserWithTwoBills("13912340005"), 1);
        detail.findViewById(R.id.ll_bill_remind).performClick();
        Activity remind = AppDriver.follow(detail);
        AppDriver.settle(800);
        SwitchButton button = (SwitchButton) remind.findViewById(R.id.switch_button);
        // The reminder starts off.
        assertFalse(button.isChecked());
        button.performClick();
        AppDriver.settle(800);
        assertEquals("已开启还款提醒", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isChecked());

        detail.findViewById(R.id.ll_bill_remind).performClick();
        Activity again = AppDriver.follow(detail);
        AppDriver.settle(800);
        // A new reminder screen reads the stored setting, so it stays on.
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_button)).isChecked());
    }

    /** The hand-entered bill's edit screen, from its detail's edit button. */
    private Activity edit(Activity detail) {
        detail.findViewById(R.id.rl_right).performClick();
        Activity edit = AppDriver.follow(detail);
        assertEquals(BillChangeActivity.class, edit.getClass());
        return edit;
    }

    @Test
    public void aBillIsEditedAndAChangeToRepayingOnADayNeedsTheDay() {
        Activity detail = openBill(newUserWithTwoBills("13912340006"), 0);
        Activity edit = edit(detail);
        ((EditText) edit.findViewById(R.id.loan_companyName)).setText("900");
        edit.findViewById(R.id.loan_repayDay).performClick();
        ChooseDayWheelDialog days = (ChooseDayWheelDialog) ShadowDialog.getLatestDialog();
        // Days count from 0, so 19 gives the 20th.
        days.setCurrentDay(19);
        days.findViewById(R.id.dialog_confirm_btn).performClick();
        assertEquals("每月20日", text(edit, R.id.loan_repayDay));
        edit.findViewById(R.id.search).performClick();
        AppDriver.settle(1000);
        assertEquals("修改账单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("900.00", text(detail, R.id.tv_current_amount));
        // Dates are yyyy-MM-dd, so substring(8) is the day of the month.
        assertEquals("20", periods(detail).get(0).getRepaymentday().substring(8));

        edit = edit(detail);
        edit.findViewById(R.id.loan_repayType).performClick();
        choose("按日");
        ((EditText) edit.findViewById(R.id.loan_repaymoney)).setText("10000");
        edit.findViewById(R.id.search).performClick();
        AppDriver.settle(500);
        assertEquals("还款时间不能为空", ShadowToast.getTextOfLatestToast());
        // The edit screen stays open while the repayment date is missing.
        assertFalse(edit.isFinishing());

        LocalDate day = LocalDate.now().plusDays(20);
        edit.findViewById(R.id.loan_repayTime).performClick();
        pickDate(day);
        edit.findViewById(R.id.search).performClick();
        AppDriver.settle(1000);
        assertEquals("修改账单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10,000.00", text(detail, R.id.tv_current_amount));
        // Repaying on a single day leaves one period, due on that day.
        assertEquals(1, periods(detail).size());
        assertEquals(day.toString(), periods(detail).get(0).getRepaymentday());
    }

    @Test
    public void anEditThatLeavesTheDueDayKeepsIt() {
        Activity detail = openBill(newUserWithTwoBills("13912340007"), 0);
        Activity edit = edit(detail);
        ((EditText) edit.findViewById(R.id.loan_totalIssue)).setText("10");
        edit.findViewById(R.id.search).performClick();
        AppDriver.settle(1000);
        assertEquals("修改账单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, periods(detail).size());
        // Changing only the number of periods, from 12 to 10, leaves the due day on the 15th.
        assertEquals("15", periods(detail).get(0).getRepaymentday().substring(8));
    }
}
