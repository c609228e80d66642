package info.ralrovan.personalcreditreportengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.main.HomeFeedTest;
import com.iot.glb.ui.main.HomeWebPagesTest;

import info.ralrovan.personalcreditreportengine.server.ReportServer;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home menu's credit report starts the module, whose first step verifies the app's key with
 * the report server: that licence check refuses this app, and the module says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCreditReportEngineTest {
    private LenderServer lender;
    private ReportServer reports;

    @Before
    public void startServers() throws Exception {
        AppDriver.reset();
        lender = LenderServer.start();
        reports = new ReportServer().start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServers() {
        reports.stop();
        lender.stop();
    }

    @Test
    public void theCreditReportStopsAtTheAppKeyCheck() {
        Activity main = AppDriver.startAsNewUser();
        Activity module = HomeWebPagesTest.openMenu(main, "zxbg");
        assertEquals(MainActivity.class, module.getClass());

        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("message:应用未授权,获取授权码失败", ((TextView) refusal.findViewById(R.id.kc_pcr_content)).getText().toString());
        refusal.findViewById(R.id.kc_pcr_ok).performClick();
        AppDriver.settle(200);
        assertTrue(module.isFinishing());
    }
}
