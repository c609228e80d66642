package com.iot.glb.ui.mine.xiaoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.ui.service.MessageService;
import com.iot.glb.bean.News;
import com.iot.glb.bean.Product;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.mine.MyNoticeJumpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Messages: the unread counts the service keeps, the two lists, marking read, opening a message. */
@RunWith(RobolectricTestRunner.class)
public class MyNoticeTest {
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
    public void unreadCountsListsAndMarkingRead() {
        UserInfoPref.getPreferences().setFirstIn(false);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The splash needs this time to load the settings and start the main screen.
        AppDriver.settle(3500);
        Activity main = AppDriver.follow(splash);
        // the main screen binds the service; the system creates it then
        Robolectric.buildService(MessageService.class, shadowOf(main.getApplication()).getNextStartedService()).create();
        AppDriver.logIn(main, "13800000000", "123456");
        // A minute of looper time lets the service run a poll. It should then count two unread
        // activities and two unread system messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(AppDriver.waitFor(() -> UserInfoPref.getPreferences().getActivityMessage() == 2
                && UserInfoPref.getPreferences().getMessageNew() == 2));

        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(1000);
        ListView mine = main.findViewById(R.id.mine_list);
        // Child 3 of the mine list is the messages row, and its badge shows while anything is
        // unread.
        View messagesRow = mine.getChildAt(3);
        assertEquals(View.VISIBLE, messagesRow.findViewById(R.id.yt_mine_item_notice).getVisibility());
        mine.performItemClick(messagesRow, 3, 3);
        Activity notices = AppDriver.follow(main);
        assertEquals(MyNoticeActivityNew.class, notices.getClass());
        AppDriver.settle(500);
        ListView activities = notices.findViewById(R.id.my_news_listView);
        assertTrue(AppDriver.texts(activities).containsAll(List.of("五一借款免息", "邀请好友得金币")));

        // Opening the first activity starts the p5 product page, marks the activity read and
        // lowers the unread count from 2 to 1.
        activities.performItemClick(activities.getChildAt(0), 0, 0);
        AppDriver.settle(500);
        // The product page is checked from its intent alone and is never built.
        Intent product = shadowOf(notices).getNextStartedActivity();
        assertEquals(LittleLoanDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p5", ((Product) product.getParcelableExtra("product")).getId());
        assertEquals("1", ((News) activities.getAdapter().getItem(0)).getIsread());
        assertEquals(1, UserInfoPref.getPreferences().getActivityMessage());

        // The second activity carries a web address, so it opens in the jump screen's WebView.
        activities.performItemClick(activities.getChildAt(1), 1, 1);
        AppDriver.settle(500);
        Activity page = AppDriver.follow(notices);
        assertEquals(MyNoticeJumpActivity.class, page.getClass());
        assertEquals("http://api.lender.example:10080/iotglb-openapi/html/act2.html", shadowOf((WebView) page.findViewById(R.id.little_loan_jump)).getLastLoadedUrl());

        ((ViewPager) notices.findViewById(R.id.person_viewpager)).setCurrentItem(1);
        AppDriver.settle(500);
        // The system list is on page 1, so texts are gathered from the whole window.
        assertTrue(AppDriver.texts(notices.getWindow().getDecorView()).containsAll(List.of("还款提醒", "系统升级通知")));

        // the next poll counts what the server now holds as read
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Both activities were opened, so the activity count drops to zero. No system message was
        // opened, so that count stays at 2.
        assertTrue(AppDriver.waitFor(() -> UserInfoPref.getPreferences().getActivityMessage() == 0));
        assertEquals(2, UserInfoPref.getPreferences().getMessageNew());
    }
}
