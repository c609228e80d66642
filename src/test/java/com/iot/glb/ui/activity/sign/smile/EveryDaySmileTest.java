package com.iot.glb.ui.activity.sign.smile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Comment;
import com.iot.glb.bean.SmileBean;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The daily joke: jokes by day, a praise once per user, comments stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class EveryDaySmileTest {
    /**
     * Each test starts its own server and stops it in stopServer, so no jokes, praises or comments
     * carry over from one test to the next.
     */
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        // Resetting the driver before starting the server and logging in keeps this test from
        // seeing screens or state left by the one before.
        AppDriver.reset();
        server = LenderServer.start();
        AppDriver.logIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13800000000", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The titles of the list's items of the given type, day headers left out. */
    static <T> List<T> items(Activity screen, Class<T> type) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.my_base_listview)).getAdapter();
        List<T> out = new ArrayList<>();
        // A list with no adapter yet yields an empty result rather than failing, which lets
        // waitFor poll before the first load.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Day headers are SmileBean too, told apart only by setiontype 1, so a type check
            // alone would count them as jokes.
            if (type.isInstance(item) && !(item instanceof SmileBean && ((SmileBean) item).setiontype == 1)) {
                out.add(type.cast(item));
            }
        }
        return out;
    }

    /** The praise button of the row showing the item with that id. */
    static View praiseOf(Activity screen, String id) {
        ListView list = (ListView) screen.findViewById(R.id.my_base_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View praise = list.getChildAt(i).findViewById(R.id.smile_dianzan);
            // Rows without a praise button, such as headers, give null here; the button's tag
            // holds the bean the row shows.
            Object bean = praise == null ? null : praise.getTag(R.id.dianzan_bean);
            if (bean instanceof SmileBean && id.equals(((SmileBean) bean).getId())) {
                return praise;
            }
        }
        // Only rows currently drawn are searched, so the joke must be on screen.
        throw new AssertionError("no row for " + id);
    }

    private static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (SmileBean smile : items(screen, SmileBean.class)) {
            titles.add(smile.getTitle());
        }
        return titles;
    }

    @Test
    public void jokesComeByDayArePraisedOnceAndCommented() {
        EveryDaySmileActivity smiles = Robolectric.buildActivity(EveryDaySmileActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> titles(smiles).size() == 2));
        assertEquals(List.of("今天的开心一刻", "猫咪的日常"), titles(smiles));

        praiseOf(smiles, "s1").performClick();
        // The label changes only once the server's reply comes back, hence the wait.
        assertTrue(AppDriver.waitFor(() -> "13".equals(((android.widget.TextView) praiseOf(smiles, "s1")).getText().toString())));
        // The button turns off after one praise, which keeps it to once per user.
        assertFalse(praiseOf(smiles, "s1").isEnabled());
        // The footer loads the previous day's jokes below today's.
        smiles.getFooterView().performClick();
        assertTrue(AppDriver.waitFor(() -> titles(smiles).size() == 4));
        assertEquals(List.of("今天的开心一刻", "猫咪的日常", "昨天的段子", "办公室趣事"), titles(smiles));
        // A fresh screen reads praise state from the server, so this checks it was stored, not
        // only drawn.
        EveryDaySmileActivity again = Robolectric.buildActivity(EveryDaySmileActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> titles(again).size() == 2));
        assertEquals("1", items(again, SmileBean.class).get(0).getIspraise());
        assertEquals(13, items(again, SmileBean.class).get(0).getPraise());

        ListView list = (ListView) again.findViewById(R.id.my_base_listview);
        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity detail = AppDriver.follow(again);
        assertTrue(detail instanceof SmileDetailActivity);
        // An empty comment is refused before anything is sent.
        detail.findViewById(R.id.smile_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) ((View) detail.findViewById(R.id.smile_send).getParent()).findViewById(R.id.smile_pinglun)).setText("笑死我了");
        detail.findViewById(R.id.smile_send).performClick();
        assertTrue(AppDriver.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("笑死我了", items(detail, Comment.class).get(0).getComment());

        // Reopening with the same intent shows what the server kept, not the adapter's local copy.
        Activity reopened = Robolectric.buildActivity(SmileDetailActivity.class, detail.getIntent()).setup().get();
        assertTrue(AppDriver.waitFor(() -> items(reopened, Comment.class).size() == 1));
        assertEquals("笑死我了", items(reopened, Comment.class).get(0).getComment());
        // The commenter's phone shows with its middle four digits hidden: 13800000000 becomes
        // 138****0000.
        assertEquals("138****0000", ((android.widget.TextView) ((ListView) reopened.findViewById(R.id.my_base_listview))
                .getChildAt(1).findViewById(R.id.user_phone)).getText().toString());
    }
}
