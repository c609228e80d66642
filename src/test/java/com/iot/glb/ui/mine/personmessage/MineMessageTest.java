package com.iot.glb.ui.mine.personmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loading.LoadingActivity;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Personal, work and asset information: saved from the three pages and read back. */
@RunWith(RobolectricTestRunner.class)
public class MineMessageTest {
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

    /** A returning user: the splash loads the app's settings and opens the main screen. */
    private static ActivityController<MainActivity> start() {
        UserInfoPref.getPreferences().setFirstIn(false);
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The splash needs this time to load the settings and start the main screen.
        AppDriver.settle(3500);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Taps the header of the mine list (name and phone), which opens the personal information. */
    private static Activity openProfile(Activity main) {
        View header = main.findViewById(R.id.mine_info_name);
        // This walks up from the name field to the header row, the direct child of the ListView,
        // which takes the click.
        while (!(header.getParent() instanceof ListView)) {
            header = (View) header.getParent();
        }
        header.performClick();
        Activity profile = AppDriver.follow(main);
        assertEquals(MineMessageActivity.class, profile.getClass());
        return profile;
    }

    /** Shows a page of the form; returns a view of that page for finding its fields. */
    private static View page(Activity profile, int index, int fieldId) {
        ((ViewPager) profile.findViewById(R.id.person_viewpager)).setCurrentItem(index);
        // Time for the pager to attach the page it switched to.
        AppDriver.settle(300);
        View field = profile.findViewById(fieldId);
        // The walk climbs to the page's root, so later lookups search only that page. The same
        // ids, such as mine_message_next, appear on more than one page.
        while (!(field.getParent() instanceof ViewPager)) {
            field = (View) field.getParent();
        }
        return field;
    }

    private static void choose(View page, int fieldId, int row) {
        page.findViewById(fieldId).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.choose_list);
        // No row view is passed; the position alone selects the choice.
        list.performItemClick(null, row, row);
    }

    private static void save(View page, int buttonId) {
        page.findViewById(buttonId).performClick();
        AppDriver.settle(500);
        // Each page saves on its own, and each save must report success.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalWorkAndAssetInformationIsSavedAndReadBack() {
        ActivityController<MainActivity> controller = start();
        Activity main = controller.get();
        AppDriver.logIn(main, "13800000000", "123456");
        main.findViewById(R.id.rb_pic).performClick();
        AppDriver.settle(1000);
        Activity profile = openProfile(main);

        View person = page(profile, 0, R.id.mine_message_name);
        ((EditText) person.findViewById(R.id.mine_message_name)).setText("张三");
        ((EditText) person.findViewById(R.id.mine_message_id)).setText("11010119900101");
        person.findViewById(R.id.mine_message_save).performClick();
        // A 14-digit ID is refused before the other fields are filled.
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) person.findViewById(R.id.mine_message_id)).setText("110101199001011234");
        choose(person, R.id.mine_message_married, 1);
        person.findViewById(R.id.mine_message_city).performClick();
        // The city picker is started for a result. The test builds it, picks row 1 and hands the
        // result back itself.
        Intent toCity = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity city = Robolectric.buildActivity(CountryChooseActivity.class, toCity).setup().get();
        ((ListView) city.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        shadowOf(profile).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        save(person, R.id.mine_message_save);

        View work = page(profile, 1, R.id.mine_message_shenfen);
        choose(work, R.id.mine_message_shenfen, 0);
        choose(work, R.id.loan_souruxingshi, 0);
        ((EditText) work.findViewById(R.id.loan_yuesouru)).setText("8000");
        save(work, R.id.mine_message_next);

        View assets = page(profile, 2, R.id.loan_hasXinyogka);
        choose(assets, R.id.loan_hasXinyogka, 1);
        choose(assets, R.id.loan_house_type, 1);
        save(assets, R.id.mine_message_next);
        // After three saves the cached copy still holds the mobile number the login gave it.
        UserBorrower cached = GsonUtils.getInstance().getGson().fromJson(UserInfoPref.getPreferences().getPersonMessage(), UserBorrower.class);
        assertEquals("13800000000", cached.getMobile());
        profile.finish();

        // Pausing and resuming makes the mine tab reload, so its header shows the saved name.
        controller.pause().resume();
        AppDriver.settle(500);
        assertTrue(AppDriver.texts(main.findViewById(R.id.mine_list)).containsAll(List.of("张三", "13800000000")));
        Activity again = openProfile(main);
        List<String> shown = AppDriver.texts(page(again, 0, R.id.mine_message_name));
        // The first five texts of page 0, in layout order: name, phone, ID, city and marriage.
        assertEquals(List.of("张三", "13800000000", "110101199001011234", "北京", "已婚"), shown.subList(0, 5));
        shown = AppDriver.texts(page(again, 1, R.id.mine_message_shenfen));
        assertTrue(shown.toString(), shown.containsAll(List.of("上班族", "银行代发", "8000")));
        shown = AppDriver.texts(page(again, 2, R.id.loan_hasXinyogka));
        assertTrue(shown.toString(), shown.containsAll(List.of("是", "商品住宅")));
    }
}
