package com.iot.glb.ui.loan.pinglun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Pinglun;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.main.HomeFeedTest;
import com.iot.glb.ui.mine.loan.MyLoanApplicationsTest;
import com.iot.glb.widght.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A product's reviews, filtered by stars, and writing one after logging in from the detail page. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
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

    /** Opens the product's detail from home, then its review list through the "more reviews" row. */
    private static Activity reviewsOf(Activity detail) {
        ListView list = (ListView) detail.findViewById(R.id.product_listview);
        // The last row of the detail list is the "more reviews" row.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Activity reviews = AppDriver.follow(detail);
        assertEquals(PinglunActivity.class, reviews.getClass());
        AppDriver.settle(800);
        return reviews;
    }

    /** The review texts the list shows. */
    private static List<String> contents(Activity reviews) {
        ListView list = (ListView) reviews.findViewById(R.id.pinglun_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only Pinglun rows are reviews, so other rows in the adapter are skipped.
            if (list.getAdapter().getItem(i) instanceof Pinglun) {
                ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
                out.add(((TextView) row.findViewById(R.id.user_content)).getText().toString());
            }
        }
        return out;
    }

    private static void tab(Activity reviews, int id) {
        reviews.findViewById(id).performClick();
        AppDriver.settle(800);
    }

    @Test
    public void aProductsReviewsAreListedAndFilteredByStars() {
        Activity main = AppDriver.startAsNewUser();
        Activity detail = HomeFeedTest.openProduct(main, R.id.home_listView, "闪电贷");
        AppDriver.settle(800);
        Activity reviews = reviewsOf(detail);
        // Reviews are listed in the order the server returns them.
        assertEquals(List.of("利息偏高", "额度有点低", "十分钟就到账了"), contents(reviews));
        // The tab label holds its count after a line break.
        assertEquals("好评\n1", ((TextView) reviews.findViewById(R.id.pinglun_good)).getText().toString());
        tab(reviews, R.id.pinglun_good);
        assertEquals(List.of("十分钟就到账了"), contents(reviews));
        tab(reviews, R.id.pinglun_low);
        assertEquals(List.of("利息偏高"), contents(reviews));
        tab(reviews, R.id.pinglun_all);
        assertEquals(3, contents(reviews).size());
    }

    @Test
    public void aLoggedOutUserWithAnOpenLoanLogsInFromTheDetailAndWritesAReviewThatNeedsATag() {
        Activity main = AppDriver.startAsNewUser();
        AppDriver.logIn(main, "13800000000", "123456");
        // The user first needs an open loan on p1 (小白借钱) to review it.
        MyLoanApplicationsTest.apply(main, "p1", "3000", "3");
        UserInfoPref.getPreferences().clear(); // logged out, as 设置's 退出 does
        Activity detail = HomeFeedTest.openProduct(main, R.id.home_listView, "小白借钱");
        AppDriver.settle(800);
        detail.findViewById(R.id.product_pingjia).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        ((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
        login.findViewById(R.id.login_getMessage).performClick();
        // Waits for the server to issue the SMS code before it is read.
        AppDriver.settle(500);
        ((EditText) login.findViewById(R.id.login_code)).setText(server.smsCodeFor("13800000000"));
        login.findViewById(R.id.login).performClick();
        AppDriver.settle(800);
        // Logging in from the review button goes straight on to the publish screen.
        Activity publish = AppDriver.follow(detail);
        assertEquals(PublishPinglunActivity.class, publish.getClass());

        ((EditText) publish.findViewById(R.id.suggestion)).setText("额度给得很足");
        publish.findViewById(R.id.send).performClick();
        // Text alone is refused: at least one tag must be picked.
        assertEquals("请选择一个标签", ShadowToast.getTextOfLatestToast());
        publish.findViewById(R.id.suggest_tv2).performClick();
        publish.findViewById(R.id.suggest_tv3).performClick();
        ((ViewGroup) publish.findViewById(R.id.start_view)).getChildAt(3).performClick();
        publish.findViewById(R.id.send).performClick();
        AppDriver.settle(800);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());

        Activity reviews = reviewsOf(detail);
        // The new review is listed first.
        assertEquals(List.of("额度给得很足", "客服态度好", "审核很快"), contents(reviews));
        assertEquals("好评\n3", ((TextView) reviews.findViewById(R.id.pinglun_good)).getText().toString());
        ListView list = (ListView) reviews.findViewById(R.id.pinglun_list);
        ViewGroup first = (ViewGroup) list.getAdapter().getView(0, null, list);
        // Only the first three and last four digits of the phone are shown.
        assertEquals("138****0000", ((TextView) first.findViewById(R.id.user_phone)).getText().toString());
        // The tags appear in the order they were tapped: tv2, then tv3.
        assertEquals("审核快", ((TextView) first.findViewById(R.id.user_pinglun1)).getText().toString());
        assertEquals("服务好", ((TextView) first.findViewById(R.id.user_pinglun2)).getText().toString());
    }
}
