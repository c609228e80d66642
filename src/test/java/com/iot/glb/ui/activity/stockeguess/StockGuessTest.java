package com.iot.glb.ui.activity.stockeguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.GuessBean;
import com.iot.glb.bean.MyGuessBean;
import com.iot.glb.bean.TouzhuNeirong;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Stock guessing: a bet needs and takes gold, and shows among my guesses with its stake. */
@RunWith(RobolectricTestRunner.class)
public class StockGuessTest {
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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the stake into the first guess's row and taps its bet button. */
    private static void bet(View row, String gold) {
        ((EditText) row.findViewById(R.id.guess_gold)).setText(gold);
        row.findViewById(R.id.guess_touzu).performClick();
    }

    @Test
    public void aBetNeedsAndTakesGold() {
        StockGuessActivity guesses = Robolectric.buildActivity(StockGuessActivity.class).setup().get();
        ListView list = (ListView) guesses.findViewById(R.id.my_base_listview);
        // Waits until the first row is drawn with its options, not merely until the list has
        // children.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.guess_options) != null));
        // The account starts with 100 gold.
        assertEquals("100个", text(guesses, R.id.stock_golds));
        View row = list.getChildAt(0);
        assertEquals("明天大盘涨还是跌", ((GuessBean) list.getItemAtPosition(0)).getTitle());

        row.findViewById(R.id.guess_rule).performClick();
        Activity rule = AppDriver.follow(guesses);
        assertEquals("每次至少投5金币，猜中按赔率返还", text(rule, R.id.guess_text));

        ((ViewGroup) row.findViewById(R.id.guess_options)).getChildAt(1).performClick();
        // Choosing an option redraws the list, so the row is fetched again below.
        AppDriver.settle(100);
        row = list.getChildAt(0);
        // 101 is more than the 100 held, so the bet is refused on the spot.
        bet(row, "101");
        assertEquals("您的金币数不能小于投注数", ShadowToast.getTextOfLatestToast());
        bet(row, "30");
        assertTrue(AppDriver.waitFor(() -> "投注成功".equals(ShadowToast.getTextOfLatestToast())));
        // 100 held less the 30 staked leaves 70.
        assertEquals("70个", text(guesses, R.id.stock_golds));

        guesses.findViewById(R.id.mine_stock).performClick();
        Activity mine = AppDriver.follow(guesses);
        ListView mineList = (ListView) mine.findViewById(R.id.my_base_listview);
        assertTrue(AppDriver.waitFor(() -> mineList.getItemAtPosition(0) instanceof MyGuessBean));
        // A bet not yet settled reads "waiting for the draw".
        assertEquals("等待开奖", ((MyGuessBean) mineList.getItemAtPosition(0)).getResult());
        mineList.performItemClick(mineList.getChildAt(0), 0, 0);
        Activity detail = AppDriver.follow(mine);
        ListView bets = (ListView) detail.findViewById(R.id.footerview_list);
        assertTrue(AppDriver.waitFor(() -> bets.getAdapter().getCount() == 1));
        TouzhuNeirong placed = (TouzhuNeirong) bets.getAdapter().getItem(0);
        // Option 1, tapped above, is recorded as the bet's choice.
        assertEquals("跌", placed.getActivityoption());
        assertEquals("30", placed.getJoingold());
        assertEquals("等待开奖", text(detail, R.id.guess_status));
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("明天大盘涨还是跌"));
    }
}
