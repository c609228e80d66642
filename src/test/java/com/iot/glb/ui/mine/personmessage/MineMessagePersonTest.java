package com.iot.glb.ui.mine.personmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The single-page profile form: a wrong ID is refused; a filled form is saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class MineMessagePersonTest {
    private LenderServer server;
    private Activity main;

    @Before
    public void start() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
        // The main screen is built without the splash; the login only needs a main screen to act
        // from.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.logIn(main, "13800000000", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFilledFormIsSavedAndAWrongIdRefused() {
        UserBorrower stored = new UserBorrower();
        stored.setName("示例用户");
        stored.setMobile("13800000000");
        // The form takes its starting values from the "usermessage" extra; the phone shown comes
        // from it.
        Intent intent = new Intent(main, MineMessagePersonActivity.class).putExtra("usermessage", stored);
        Activity form = Robolectric.buildActivity(MineMessagePersonActivity.class, intent).setup().get();
        assertEquals("13800000000", ((TextView) form.findViewById(R.id.mine_message_phone)).getText().toString());

        ((EditText) form.findViewById(R.id.mine_message_name)).setText("李四");
        ((EditText) form.findViewById(R.id.mine_message_id)).setText("1101051949");
        pick(form, R.id.mine_message_married, 1);
        assertEquals("已婚", ((TextView) form.findViewById(R.id.mine_message_married)).getText().toString());
        // Identity row 4 is the student kind, which shows the school fields and is saved as
        // usertype "学生".
        pick(form, R.id.mine_message_shenfen, 4);
        assertEquals(View.VISIBLE, form.findViewById(R.id.school_linear1).getVisibility());
        // Row 2 of the admission list is saved as "2015年".
        pick(form, R.id.loan_schoolTime, 2);
        form.findViewById(R.id.mine_message_save).performClick();
        // A 10-digit ID is refused when save is tapped, and the form stays open.
        assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
        AppDriver.settle(300);
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.mine_message_id)).setText("11010519491231002X");
        // An 18-character ID ending in X passes. Saving then waits on the server, so the test
        // waits for the form to finish.
        form.findViewById(R.id.mine_message_save).performClick();
        assertTrue(AppDriver.waitFor(form::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The cached profile in the preferences is updated along with the server.
        assertTrue(UserInfoPref.getPreferences().getPersonMessage().contains("李四"));

        // The profile is read back from the server, not from the cache.
        UserBorrower saved = readProfile();
        assertEquals("李四", saved.getName());
        assertEquals("11010519491231002X", saved.getIdcard());
        assertEquals("已婚", saved.getIsmarry());
        assertEquals("学生", saved.getUsertype());
        assertEquals("2015年", saved.getAdmissiontime());
    }

    @Test
    public void aNewEducationIsSavedOverTheStoredOne() {
        UserBorrower stored = new UserBorrower();
        stored.setMobile("13800000000");
        stored.setEducation("本科");
        Intent intent = new Intent(main, MineMessagePersonActivity.class).putExtra("usermessage", stored);
        Activity form = Robolectric.buildActivity(MineMessagePersonActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.mine_message_name)).setText("李四");
        ((EditText) form.findViewById(R.id.mine_message_id)).setText("11010519491231002X");
        // Education row 1 replaces the stored value passed in the extra.
        pick(form, R.id.mine_message_wenhua, 1);
        form.findViewById(R.id.mine_message_save).performClick();
        assertTrue(AppDriver.waitFor(form::isFinishing));
        assertEquals("高中/中专", readProfile().getEducation());
    }

    private static void pick(Activity screen, int field, int position) {
        screen.findViewById(field).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choose_list);
        // A row view built by the adapter is passed along, for listeners that read the clicked
        // view.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    /** The profile as the mine tab loads it from the server. */
    private UserBorrower readProfile() {
        final Message[] reply = new Message[1];
        HttpRequestUtils.loadPersonData(main, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = Message.obtain(msg);
            }
        }, "test", 0);
        assertTrue(AppDriver.waitFor(() -> reply[0] != null));
        // The copied message's obj is the result wrapper, and the profile is its result.
        return (UserBorrower) ((BaseResult<?>) reply[0].obj).getResult();
    }
}
