package com.iot.glb.ui.mine.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Apply;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanForm;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My loan applications: the list of the user's orders, deleting one, and opening each by its kind. */
@RunWith(RobolectricTestRunner.class)
public class MyLoanApplicationsTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        // The app's state is reset before the server starts, so each test begins without anything
        // an earlier test left behind.
        AppDriver.reset();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        // The main screen is closed before the server stops, so none of its timers keep posting
        // into the shared main looper once the server is gone.
        close();
        server.stop();
    }

    private static ActivityController<MainActivity> app;

    /** Starts the app as a returning user: the splash loads the server's settings and opens the main screen. */
    public static Activity start() {
        // With the first-run flag off, the splash goes straight to the main screen, as it does for
        // a returning user.
        UserInfoPref.getPreferences().setFirstIn(false);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The splash needs this time to load the settings and start the next screen; before that
        // there is no started intent to build the main screen from.
        AppDriver.settle(3500);
        // The main screen is built from the intent the splash started, so it gets whatever the
        // splash put in it.
        app = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        AppDriver.settle(1000);
        return app.get();
    }

    /**
     * Closes the main screen the test started, so its home page's timers stop posting into the
     * main looper that later tests share.
     */
    public static void close() {
        if (app != null) {
            app.pause().stop().destroy();
            app = null;
        }
    }

    /** Applies for a product through the app's apply service, as the product pages call it. */
    public static void apply(Activity screen, String productId, String amount, String months) {
        LoanForm form = new LoanForm();
        form.setProductId(productId);
        form.setLoanamount(amount);
        form.setLoanlong(months);
        Apply apply = new Apply();
        apply.setLoanForm(form);
        apply.setUserBorrower(new UserBorrower());
        // A one-element array lets the anonymous handler hand the reply back to this method.
        final Message[] reply = new Message[1];
        HttpRequestUtils.loadApply(apply, screen, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                reply[0] = Message.obtain(msg);
            }
        }, "test", 0);
        assertTrue(AppDriver.waitFor(() -> reply[0] != null));
        // Any code other than "0000" fails the test here, before the list is opened.
        assertEquals("0000", ((BaseResultList<?, ?>) reply[0].obj).getResponseCode());
    }

    /** Opens a row of the mine tab's list (1 my applications, 4 my bills). */
    public static Activity mineItem(Activity main, int position) {
        // The mine list is only there once the mine tab is shown.
        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(300);
        ((ListView) main.findViewById(R.id.mine_list)).performItemClick(null, position, position);
        Activity screen = AppDriver.follow(main);
        AppDriver.settle(800);
        return screen;
    }

    /**
     * Row 1 of the mine list is my applications.
     */
    static Activity myApplications(Activity main) {
        return mineItem(main, 1);
    }

    static List<String> orders(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // Only LoanList items count as orders; any other adapter item is skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof LoanList)
                rows.add(((LoanList) list.getAdapter().getItem(i)).getLoanpurpose());
        return rows;
    }

    /** Taps the row of the order list and opens the screen it starts. */
    static Activity openOrder(Activity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // getChildAt(row) treats the row as a child index, so it holds only while the list is
        // scrolled to the top.
        list.performItemClick(list.getChildAt(row), row, row);
        Activity next = AppDriver.follow(screen);
        AppDriver.settle(500);
        return next;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Swipes a row of the list to the left, as a finger would, and taps the button that shows. */
    static void swipeAndTapMenu(ListView list, int row) {
        // Child views are numbered from the first visible row, not from the adapter's start.
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        float y = child.getTop() + child.getHeight() / 2f;
        // The press starts 10 px from the right edge, and the release comes 50 ms later 10 px from
        // the left. On a 480 px list that is a 460 px drag to the left, which opens the row's
        // menu.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
        AppDriver.settle(100);
        // The row is looked up again after the swipe settles. Its second child holds the menu, and
        // the first button in it is tapped.
        ViewGroup opened = (ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition());
        ((ViewGroup) opened.getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void listsMyApplicationsDeletesOneAndOpensEachByItsKind() {
        Activity main = start();
        AppDriver.logIn(main, "13800000000", "123456");
        apply(main, "p1", "3000", "3");
        apply(main, "p2", "5000", "6");
        apply(main, "p8", "10", "24");
        Activity screen = myApplications(main);
        assertEquals(MineLoanActivity.class, screen.getClass());
        assertEquals("[车主贷, 小白借钱, 闪电贷]", orders(screen).toString());

        // A swipe by mistake is taken back at the confirmation.
        swipeAndTapMenu((ListView) screen.findViewById(R.id.listView), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        AppDriver.settle(300);
        // The list is loaded again from the mine tab, so the count comes from the server and not
        // from the screen's own rows.
        assertEquals(3, orders(myApplications(main)).size());

        swipeAndTapMenu((ListView) screen.findViewById(R.id.listView), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.order_confrim_delete).performClick();
        AppDriver.settle(500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The open screen drops the row itself, and a fresh load agrees, so the delete reached the
        // server.
        assertEquals("[车主贷, 闪电贷]", orders(screen).toString());
        assertEquals("[车主贷, 闪电贷]", orders(myApplications(main)).toString());

        // The lender's-app kind (jump type 16) and the others have their own detail screens.
        Activity app = openOrder(screen, 0);
        assertEquals(MineLoanDetailActivityApp.class, app.getClass());
        assertEquals("审核中", text(app, R.id.credit_title1));
        Activity detail = openOrder(screen, 1);
        assertEquals(MineLoanDetailActivity.class, detail.getClass());
        assertEquals("闪电贷", text(detail, R.id.credit_name));
        assertEquals("已提交", text(detail, R.id.credit_title1));
        assertEquals("查看贷款进度", text(detail, R.id.credit_jingdu));
        assertEquals("联系客服", text(detail, R.id.credit_phone));
        assertEquals("去还款", text(detail, R.id.credit_huankuan2));
    }
}
