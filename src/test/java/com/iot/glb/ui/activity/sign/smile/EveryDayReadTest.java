package com.iot.glb.ui.activity.sign.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Comment;
import com.iot.glb.bean.ReadBean;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The daily reading: today's articles, an article's detail, a praise once per user, comments. */
@RunWith(RobolectricTestRunner.class)
public class EveryDayReadTest {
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

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The intent as the system hands it to the screen it starts: its extras copied through a parcel. */
    private static Intent delivered(Intent sent) {
        // A real start copies the extras through a parcel. Without this, the detail screen would
        // share the list's ReadBean, and its changes would reach the list without the result path.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or createFromParcel starts at the end.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private static List<ReadBean> reads(Activity screen) {
        // Rows with setiontype 1 are left out; only the others count here.
        return EveryDaySmileTest.items(screen, ReadBean.class).stream().filter(r -> r.setiontype != 1).toList();
    }

    @Test
    public void anArticleIsReadPraisedOnceAndCommented() {
        EveryDayReadActivity list = Robolectric.buildActivity(EveryDayReadActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> reads(list).size() == 2));
        assertEquals("如何养好征信", reads(list).get(0).getTitle());
        assertEquals("贷款前要看清的三件事", reads(list).get(1).getTitle());

        ListView rows = (ListView) list.findViewById(R.id.my_base_listview);
        // List position 1 opens reads(list).get(0), as the title check below shows.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ReadDetailActivity.class, delivered(opened)).setup().get();
        assertTrue(AppDriver.waitFor(() -> "如何养好征信".equals(text(detail.findViewById(R.id.smile_title)))));
        assertEquals("不要频繁查询征信。", text(detail.findViewById(R.id.smile_text2)));
        View praise = detail.findViewById(R.id.smile_dianzan);
        assertEquals("20", text(praise));
        praise.performClick();
        // The praise goes from 20 to 21, and then the button turns off, so each user can praise
        // once.
        assertTrue(AppDriver.waitFor(() -> "21".equals(text(praise))));
        assertFalse(praise.isEnabled());

        detail.findViewById(R.id.smile_send).performClick();
        // An empty comment is refused with a toast.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) ((View) detail.findViewById(R.id.smile_send).getParent()).findViewById(R.id.smile_pinglun)).setText("受教了");
        detail.findViewById(R.id.smile_send).performClick();
        assertTrue(AppDriver.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));

        detail.findViewById(R.id.back_button).performClick();
        // Separately built screens do not pass results to each other, so the list is handed the
        // result by hand with the same intent it sent.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        // The list shows the new praise from the result alone, without a reload.
        assertEquals(21, reads(list).get(0).getPraise());
        assertEquals("1", reads(list).get(0).getIspraise());

        // A fresh detail screen loads from the server, so the comment and the praise must have
        // been stored there.
        Activity again = Robolectric.buildActivity(ReadDetailActivity.class, opened).setup().get();
        assertTrue(AppDriver.waitFor(() -> EveryDaySmileTest.items(again, Comment.class).size() == 1));
        assertEquals("受教了", EveryDaySmileTest.items(again, Comment.class).get(0).getComment());
        assertEquals("21", text(again.findViewById(R.id.smile_dianzan)));
        assertFalse(again.findViewById(R.id.smile_dianzan).isEnabled());
    }
}
