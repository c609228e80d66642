package com.iot.glb.ui.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.bean.Menu;
import com.iot.glb.bean.MineCreditCard;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.login.LoginActivity;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.ui.mine.loan.CreditCardSearchJumpActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Credit cards: the card tab by city, applying for a card, the themed lists and my applications' progress. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before the server starts so each test begins from the same driver state.
        AppDriver.reset();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The card names a list or grid shows, headers left out. */
    static List<String> names(AbsListView list) {
        Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        // A list with no adapter yields an empty result instead of throwing. Only CreditCard items
        // count, so header and footer rows are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CreditCard) {
                names.add(((CreditCard) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /** Taps the row of the list (or grid) that shows the named card. */
    static void tap(AbsListView list, String name) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only rows holding a CreditCard can match, so a header is never tapped. The first
            // card with the name wins.
            if (item instanceof CreditCard && name.equals(((CreditCard) item).getName())) {
                // The position and id are the adapter's own, headers included, as the list's click
                // listener receives them.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // Lists what is shown, so a missing card can be told from a misspelt one.
        throw new AssertionError(name + " not in " + names(list));
    }

    /** The card tab's header (grid, theme tiles, featured cards), the list's first row. */
    static View header(ListView list) {
        // The cast holds only while the list has a header or footer, since only then does ListView
        // wrap its adapter. Position 0 returns the header view itself, so lookups and clicks act
        // on the header on screen.
        return ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
    }

    /** A new user logs in with the code the SMS gateway sent, on the login screen the app opened. */
    void logInBySms(Activity login, String phone) {
        // Fails here, not later, when the tap opened anything but the login screen.
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.mine_big).performClick();
        ((EditText) login.findViewById(R.id.login_name2)).setText(phone);
        login.findViewById(R.id.login_getMessage).performClick();
        // The code field is filled from what the server recorded for this phone, so the wait must
        // see that record first.
        assertTrue(AppDriver.waitFor(() -> server.smsCodeFor(phone) != null));
        ((EditText) login.findViewById(R.id.login_pass2)).setText(server.smsCodeFor(phone));
        login.findViewById(R.id.login2).performClick();
        // Login finishing is the sign it succeeded. The settle lets the screen behind it react to
        // the new login.
        assertTrue("login", AppDriver.waitFor(login::isFinishing));
        AppDriver.settle(300);
    }

    /** The main screen opened on its card tab. */
    static Activity cardTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home loads finish before switching tabs, and then lets the card tab's own loads
        // finish.
        AppDriver.settle(1000);
        main.findViewById(R.id.rb_creditcard).performClick();
        AppDriver.settle(1500);
        return main;
    }

    /**
     * Reads the header's four fixed name fields, in field order, so a reorder of featured cards
     * shows here.
     */
    static List<String> featured(View header) {
        List<String> names = new ArrayList<>();
        for (int id : new int[]{R.id.credit_item_name, R.id.credit_item_name2, R.id.credit_item_name3, R.id.credit_item_name4})
            names.add(((TextView) header.findViewById(id)).getText().toString());
        return names;
    }

    /** The card page the screen opened, with the bank's page loaded. */
    static String cardPage(Activity from) {
        Activity page = AppDriver.follow(from);
        assertEquals(CreditCardJumpActivity.class, page.getClass());
        // Title and loaded address are joined into one string, so one assertion checks both.
        return ((TextView) page.findViewById(R.id.title_text)).getText() + " "
                + shadowOf((WebView) page.findViewById(R.id.little_loan_jump)).getLastLoadedUrl();
    }

    /**
     * The card id follows "c=", as in "c5" for the Shanghai card below.
     */
    static final String CARD_PAGE = "http://api.lender.example:10080/iotglb-openapi/html/card.html?c=";

    @Test
    public void theCardTabShowsTheCardsOfTheChosenCityAndAppliesForOne() {
        Activity main = cardTab();
        ListView list = (ListView) main.findViewById(R.id.home_creditcrard);
        View header = header(list);
        AbsListView grid = (AbsListView) header.findViewById(R.id.creditcard_grid);
        // The same server data shown three ways: two cards in the grid, four featured, three in
        // the list.
        assertEquals(List.of("示例银行白金卡", "示例银行旅行卡"), names(grid));
        assertEquals(List.of("示例银行白金卡", "示例银行旅行卡", "示例银行购物卡", "示例银行取现卡"), featured(header));
        assertEquals(List.of("示例银行白金卡", "示例银行旅行卡", "示例银行购物卡"), names(list));

        View tab = (View) list.getParent();
        tab.findViewById(R.id.left_text).performClick();
        Activity cities = AppDriver.follow(main);
        ((EditText) cities.findViewById(R.id.country_search)).setText("上海");
        ((ListView) cities.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // Robolectric delivers no activity result by itself, so the picker's result code and
        // intent are handed back to the main screen here.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        AppDriver.settle(1000);
        assertEquals("上海", ((TextView) tab.findViewById(R.id.left_text)).getText().toString());
        assertEquals(List.of("示例银行白金卡", "示例银行旅行卡", "示例银行上海卡"), names(grid));

        // Logged out, the tap opens login. After login the same tap opens the card page.
        tap(grid, "示例银行上海卡");
        logInBySms(AppDriver.follow(main), "13912345678");
        tap(grid, "示例银行上海卡");
        AppDriver.settle(1000);
        assertEquals("示例银行上海卡 " + CARD_PAGE + "c5", cardPage(main));
    }

    @Test
    public void theCardPageOfTheHomeMenuOpensAThemedListToApplyFrom() {
        Activity main = AppDriver.startAsNewUser();
        AbsListView menus = listOf(main, Menu.class);
        for (int i = 0; i < menus.getAdapter().getCount(); i++)
            if ("信用卡申请".equals(((Menu) menus.getAdapter().getItem(i)).getName()))
                menus.performItemClick(null, i, 0);
        Activity home = AppDriver.follow(main);
        assertEquals(CreditCardHomeActivity.class, home.getClass());
        AppDriver.settle(1000);
        ListView list = (ListView) home.findViewById(R.id.home_creditcrard);
        assertEquals(List.of("示例银行白金卡", "示例银行旅行卡", "示例银行购物卡"), names(list));
        assertEquals(List.of("示例银行白金卡", "示例银行旅行卡", "示例银行购物卡", "示例银行取现卡"), featured(header(list)));

        header(list).findViewById(R.id.creditcard_travel).performClick();
        Activity themed = AppDriver.follow(home);
        AppDriver.settle(1000);
        assertEquals("商务旅游", ((TextView) themed.findViewById(R.id.title_text)).getText().toString());
        ListView cards = (ListView) themed.findViewById(R.id.home_creditcrard);
        assertEquals(List.of("示例银行旅行卡", "示例银行购物卡"), names(cards));
        tap(cards, "示例银行购物卡");
        logInBySms(AppDriver.follow(themed), "13912345679");
        tap(cards, "示例银行购物卡");
        AppDriver.settle(1000);
        assertEquals("示例银行购物卡 " + CARD_PAGE + "c3", cardPage(themed));
    }

    @Test
    public void myCardApplicationsShowEachCardAppliedForWithItsProgress() {
        Activity main = cardTab();
        ListView list = (ListView) main.findViewById(R.id.home_creditcrard);
        View query = ((View) list.getParent()).findViewById(R.id.right_text);
        // The query button also asks a logged-out user to log in, which this test uses to log in
        // before applying.
        query.performClick();
        logInBySms(AppDriver.follow(main), "13912345670");
        tap(list, "示例银行白金卡");
        AppDriver.settle(1000);
        assertEquals("示例银行白金卡 " + CARD_PAGE + "c1", cardPage(main));
        // A second application, made after the first, so it is expected at the top of my
        // applications.
        tap((AbsListView) header(list).findViewById(R.id.creditcard_grid), "示例银行旅行卡");
        AppDriver.settle(1000);
        assertEquals("示例银行旅行卡 " + CARD_PAGE + "c2", cardPage(main));

        query.performClick();
        Activity mine = AppDriver.follow(main);
        assertEquals(MineLoanActivity.class, mine.getClass());
        AppDriver.settle(1500);
        assertTrue(mine.findViewById(R.id.mine_card).isSelected());
        AbsListView applied = listOf(mine, MineCreditCard.class);
        // Footers are part of the adapter's count, so they are subtracted to count the
        // applications.
        assertEquals(2, ((ListView) applied).getAdapter().getCount() - ((ListView) applied).getFooterViewsCount());
        // Row 0 is the later application, the travel card, not the platinum card applied for
        // first.
        String remark = ((MineCreditCard) applied.getAdapter().getItem(0)).getRemark();
        assertTrue(remark, remark.startsWith("示例银行旅行卡 申请于"));
        applied.performItemClick(null, 0, 0);
        Activity progress = AppDriver.follow(mine);
        assertEquals(CreditCardSearchJumpActivity.class, progress.getClass());
        assertEquals(remark, ((TextView) progress.findViewById(R.id.title_text)).getText().toString());
        assertEquals("http://api.lender.example:10080/iotglb-openapi/html/card_progress.html?c=c2",
                shadowOf((WebView) progress.findViewById(R.id.little_loan_jump)).getLastLoadedUrl());
    }

    /** The list (or grid) on the screen whose rows are of that kind; several pages share the lists' ids. */
    static AbsListView listOf(Activity screen, Class<?> rows) {
        return listOf(screen.getWindow().getDecorView(), rows);
    }

    /**
     * Depth first over the view tree. Lists with no adapter or no items are skipped, and the first
     * list whose first item is of the type wins. Returns null when none matches.
     */
    private static AbsListView listOf(View v, Class<?> rows) {
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null && !((AbsListView) v).getAdapter().isEmpty()
                && rows.isInstance(((AbsListView) v).getAdapter().getItem(0)))
            return (AbsListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView found = listOf(((ViewGroup) v).getChildAt(i), rows);
            if (found != null)
                return found;
        }
        return null;
    }
}
