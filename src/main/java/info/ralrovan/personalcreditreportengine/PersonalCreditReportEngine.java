package info.ralrovan.personalcreditreportengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import info.ralrovan.personalcreditreportengine.data.AccessLoginInfo;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;

/**
 * Entry of the engine: the host starts it with its token, the report type and a listener; the
 * engine's screens read them back from this singleton.
 */
public class PersonalCreditReportEngine {
    /**
     * Lazily created under the class lock. It holds the values of the latest start() call.
     */
    private static PersonalCreditReportEngine instance;

    private Context context;
    private String token;
    private int reportType;
    private PersonalCreditReportListener listener;

    public static synchronized PersonalCreditReportEngine getInstance() {
        if (instance == null) {
            instance = new PersonalCreditReportEngine();
        }
        return instance;
    }

    public void start(Activity activity, String token, int reportType, PersonalCreditReportListener listener) {
        // The application context is kept so that the singleton does not hold the activity after
        // it finishes.
        this.context = activity.getApplicationContext();
        this.token = token;
        this.reportType = reportType;
        this.listener = listener;
        // Values are stored before the first screen opens, because those screens read them back
        // from here. Before start() the getters give null or 0.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public Context getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    public int getReportType() {
        return reportType;
    }

    public PersonalCreditReportListener getListener() {
        return listener;
    }

    /** The host sets no theme colour, so the layouts keep their own colours. */
    public String getThemeColor() {
        return "";
    }

    /** The account stored by the last registration or login, empty when there is none. */
    public String getAccount() {
        // Empty before start(), since no context is known yet.
        return context == null ? "" : AccessLoginInfo.getLoginName(context);
    }
}
