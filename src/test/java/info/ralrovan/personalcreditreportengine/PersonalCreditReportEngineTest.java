package info.ralrovan.personalcreditreportengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;


import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.server.ReportServer;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;
import info.ralrovan.personalcreditreportengine.ui.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalCreditReportEngineTest {
    private static final String NAME = "张三", ID = "110101199003071234", PHONE = "13800138000", PASSWORD = "abc123";
    private ReportServer server;
    private Activity current;

    @Before
    public void startServer() throws Exception {
        server = new ReportServer().start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newUserRegistersAppliesAndTheHostReceivesTheReport() {
        final List<String> results = new ArrayList<>();
        Activity host = Robolectric.setupActivity(Activity.class);
        PersonalCreditReportEngine.getInstance().start(host, "", -1, new PersonalCreditReportListener() {
            public void onResult(String report) { results.add(report); }
            public void onBack(BackType backType) { results.add(backType.name()); }
        });
        next(host, MainActivity.class);
        waitFor(() -> current.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        click(R.id.kc_pcr_first_credit);

        // registration: name and ID number, password, phone and the SMS code the centre sent
        ActivityController<SignInActivity> signIn = next(current, SignInActivity.class);
        type(R.id.kc_pcr_real_name, NAME);
        type(R.id.kc_pcr_id_number, ID);
        click(R.id.kc_pcr_next);
        waitFor(() -> current.findViewById(R.id.kc_pcr_confirm_password) != null);
        type(R.id.kc_pcr_password, PASSWORD);
        type(R.id.kc_pcr_confirm_password, PASSWORD);
        click(R.id.kc_pcr_next);
        waitFor(() -> current.findViewById(R.id.kc_pcr_phone_number) != null);
        type(R.id.kc_pcr_phone_number, PHONE);
        click(R.id.kc_pcr_obtain_dynamic_code);
        waitFor(() -> server.centre.sms.containsKey(PHONE));
        type(R.id.kc_pcr_dynamic_code, server.centre.sms.get(PHONE));
        click(R.id.kc_pcr_submit);
        waitFor(() -> !PersonalCreditReportEngine.getInstance().getAccount().isEmpty());
        confirmDialog();
        assertTrue(signIn.get().isFinishing());
        signIn.pause().stop().destroy();

        // login with the ID number and the password, then apply
        next(signIn.get(), MainActivity.class);
        waitFor(() -> current.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        click(R.id.kc_pcr_account_login);
        waitFor(() -> current.findViewById(R.id.kc_pcr_other_account) != null);
        type(R.id.kc_pcr_account, ID);
        type(R.id.kc_pcr_password, PASSWORD);
        click(R.id.kc_pcr_login);
        waitFor(() -> current.findViewById(R.id.kc_pcr_submit) != null);
        click(R.id.kc_pcr_submit);
        verifyPassword();

        // the identity questions, answered from what was registered
        waitFor(() -> current.findViewById(R.id.kc_pcr_option_five_five) != null
                && ((RadioButton) current.findViewById(R.id.kc_pcr_option_five_five)).getText().length() > 0);
        confirmDialog();
        String[] answers = {PHONE.substring(7), ID.substring(6, 10), ID.substring(10, 12), NAME.substring(0, 1), ID.substring(14)};
        int[] groups = {R.id.kc_pcr_group_one, R.id.kc_pcr_group_two, R.id.kc_pcr_group_three, R.id.kc_pcr_group_four, R.id.kc_pcr_group_five};
        for (int q = 0; q < 5; q++) {
            android.view.ViewGroup group = current.findViewById(groups[q]);
            for (int o = 0; o < group.getChildCount(); o++) {
                if (((RadioButton) group.getChildAt(o)).getText().toString().equals(answers[q])) {
                    group.getChildAt(o).performClick();
                }
            }
        }
        click(R.id.kc_pcr_submit);
        waitFor(() -> current.findViewById(R.id.kc_pcr_tv_view_notice) != null);

        // the code arrives by SMS: a wrong one is refused, the right one opens the report
        click(R.id.kc_pcr_submit);
        verifyPassword();
        waitFor(() -> current.findViewById(R.id.kc_pcr_right_now_query) != null);
        String code = server.centre.sms.get(PHONE);
        type(R.id.kc_pcr_authentication_code, "x" + code.substring(1));
        click(R.id.kc_pcr_right_now_query);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(current.getString(R.string.kc_pcr_authentication_code_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.kc_pcr_content)).getText().toString());
        confirmDialog();
        type(R.id.kc_pcr_authentication_code, code);
        click(R.id.kc_pcr_right_now_query);
        Activity main = current;
        waitFor(() -> main.isFinishing());

        next(main, ReportActivity.class);
        waitFor(() -> current.findViewById(R.id.kc_pcr_name) != null);
        assertEquals(NAME, ((TextView) current.findViewById(R.id.kc_pcr_name)).getText().toString());

        // back from the report: the engine shows the stored report and hands it to the host on exit
        current.onBackPressed();
        ActivityController<MainActivity> last = next(current, MainActivity.class);
        waitFor(() -> current.findViewById(R.id.kc_pcr_view_report) != null);
        current.onBackPressed();
        last.pause().stop().destroy();
        assertEquals(1, results.size());
        assertEquals(AccessData.getReportData(current), results.get(0));
        assertTrue(results.get(0).contains(NAME));
    }

    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
        return controller;
    }

    private void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void click(int id) {
        current.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    private void confirmDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.kc_pcr_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void verifyPassword() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.kc_pcr_text_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.kc_pcr_password)).setText(PASSWORD);
        dialog.findViewById(R.id.kc_pcr_text_ok).performClick();
    }
}
