package info.ralrovan.personalcreditreportengine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.PersonalCreditReportListener;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.data.AccessData.ReportStatus;
import info.ralrovan.personalcreditreportengine.data.AccessLoginInfo;
import info.ralrovan.personalcreditreportengine.server.ReportServer;
import info.ralrovan.personalcreditreportengine.ui.fragment.LoggedStatusNoneCreditInfoFragment;
import info.ralrovan.personalcreditreportengine.ui.fragment.LoggedStatusReportCreatingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    private static Fragment startAndWaitFor(Class<? extends Fragment> type) throws InterruptedException {
        Activity host = Robolectric.setupActivity(Activity.class);
        PersonalCreditReportEngine.getInstance().start(host, "", -1, new PersonalCreditReportListener() {
            public void onResult(String report) {
            }

            public void onBack(BackType backType) {
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.kc_pcr_container);
            if (type.isInstance(shown)) {
                return shown;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theStoredStatusPicksTheScreenAndAPendingApplicationSwitchesToCreating() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ReportServer server = new ReportServer().start();
        try {
            AccessData.setReportStatus(app, ReportStatus.LOGGED_NONE_CREDIT_INFO);
            startAndWaitFor(LoggedStatusNoneCreditInfoFragment.class);

            // a logged-in user without a report whose application the server holds as pending
            ReportServer.User user = new ReportServer.User();
            user.loginName = "pcr12341234";
            user.password = "abc123";
            user.idNumber = "110101199003071234";
            user.realName = "张三";
            user.applyForTime = System.currentTimeMillis();
            server.users.put(user.loginName, user);
            AccessLoginInfo.setLoginName(app, user.loginName);
            AccessLoginInfo.setPassword(app, user.password);
            AccessData.setReportStatus(app, ReportStatus.LOGGED_NONE_REPORT);
            startAndWaitFor(LoggedStatusReportCreatingFragment.class);
            assertEquals(ReportStatus.LOGGED_REPORT_CREATING, AccessData.getReportStatus(app));
        } finally {
            server.stop();
        }
    }
}
