/*
 * Shows a previously stored credit report for a logged-in user and lets them view it in full,
 * refresh it or log out. onCreate reads credentials, a session key and the stored report JSON from
 * persistent storage. onViewCreated fills the summary views from that JSON, hands the JSON to
 * MainActivity as its result message, and sends a login-by-name request. That request's callback
 * posts a message to UpdateUIHandler on the main looper, which may switch to the report-creating
 * screen. Refreshing goes through a verification dialog and then a two-stage apply sequence on the
 * shared requester, tagged with keys that onDestroy cancels before releasing the network manager.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.data.AccessLoginInfo;
import info.ralrovan.personalcreditreportengine.net.NetManager;
import info.ralrovan.personalcreditreportengine.net.request.Request;
import info.ralrovan.personalcreditreportengine.net.request.RequestCallback;
import info.ralrovan.personalcreditreportengine.net.request.RequestReportFactory;
import info.ralrovan.personalcreditreportengine.net.response.ResponseCreateReportData;
import info.ralrovan.personalcreditreportengine.special.AccessSpecialData;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;
import info.ralrovan.personalcreditreportengine.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggedStatusReportOldFragment extends Fragment {

    /**
     * Codes posted from the login callback to UpdateUIHandler. Only MSG_REPORT_READY changes the
     * screen; MSG_NO_REPORT and MSG_REQUEST_FAILED just restore the buttons and progress bar.
     */
    private static final int MSG_REQUEST_FAILED = 0;
    private static final int MSG_REPORT_READY = 1;
    private static final int MSG_NO_REPORT = 2;

    /**
     * Tags built from the fully qualified class name, so requester.cancel in onDestroy can target
     * the two apply stages started by this fragment.
     */
    private static final String applyForCreditFirstKey = LoggedStatusReportOldFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    static final String applyForCreditTwoKey = LoggedStatusReportOldFragment.class.getName() + ".APPLY_FOR_CREDIT_TWO";

    /**
     * Stored report JSON, read once in onCreate. It feeds the summary views, MainActivity's result
     * message and the ReportActivity intent, so all three show the same snapshot.
     */
    private String reportJson;

    private Header header;
    private TextView creditStatusView;
    private TextView reportDateView;
    private TextView nameView;
    private TextView idNumberView;
    Button updateReportButton;
    Button viewReportButton;
    private Button logoutButton;
    ProgressBar progressBar;

    /**
     * Captured once in onCreate and passed as request parameters. Later changes in storage are not
     * seen while this fragment lives.
     */
    String accountId;
    String accountToken;
    String deviceId;
    String loginUserId;
    private String loginToken;
    private int reportType;
    private String sessionKey;
    private NetManager netManager;

    /**
     * Bound to the main looper, so handleMessage updates views on the UI thread wherever the
     * network callback runs.
     */
    UpdateUIHandler updateHandler;
    PersonalCreditReportRequester requester;
    /**
     * Read when the instance is constructed. A null or empty value leaves the layout's default
     * colors.
     */
    private String themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();

    /**
     * Attaches an empty argument bundle. Nothing is read back from it; all state comes from
     * storage in onCreate.
     */
    public static LoggedStatusReportOldFragment newInstance() {
        LoggedStatusReportOldFragment fragment = new LoggedStatusReportOldFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These reads must finish before onViewCreated, because populateReportInfo,
        // setupMainActivity and requestReport all use these values.
        accountId = AccessData.getAppKey(getActivity());
        accountToken = AccessData.getAuthId(getActivity());
        deviceId = Tools.getDeviceId(getActivity());
        loginUserId = AccessLoginInfo.getLoginName(getActivity());
        loginToken = AccessLoginInfo.getPassword(getActivity());
        reportType = PersonalCreditReportEngine.getInstance().getReportType();
        sessionKey = AccessData.getTimeStamp(getActivity());
        reportJson = AccessData.getReportData(getActivity());

        updateHandler = new UpdateUIHandler(Looper.getMainLooper());
        requester = PersonalCreditReportRequester.getInstance();
        netManager = NetManager.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.kc_pcr_fragment_logged_status_report_old, container, false);

        header = (Header) v.findViewById(R.id.kc_pcr_header);
        creditStatusView = (TextView) v.findViewById(R.id.kc_pcr_credit_status);
        reportDateView = (TextView) v.findViewById(R.id.kc_pcr_report_date);
        nameView = (TextView) v.findViewById(R.id.kc_pcr_name);
        idNumberView = (TextView) v.findViewById(R.id.kc_pcr_id_number);
        updateReportButton = (Button) v.findViewById(R.id.kc_pcr_update_report);
        viewReportButton = (Button) v.findViewById(R.id.kc_pcr_view_report);
        logoutButton = (Button) v.findViewById(R.id.kc_pcr_logout);
        progressBar = (ProgressBar) v.findViewById(R.id.kc_pcr_progressbar);

        // Color.parseColor throws IllegalArgumentException on a malformed string, and only
        // emptiness is checked here. The engine's theme color must therefore be parseable, such as
        // "#FF3366".
        if (!TextUtils.isEmpty(themeColor)) {
            updateReportButton.setTextColor(Color.parseColor(themeColor));
            viewReportButton.setBackgroundColor(Color.parseColor(themeColor));
            logoutButton.setTextColor(Color.parseColor(themeColor));
        }

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // The right header button opens help and the left one exits through goBack. Both cast the
        // host to MainActivity, so this fragment only works inside that activity.
        header.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showHelpFragment();
            }
        });

        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // populateReportInfo needs the views found in onCreateView. setupMainActivity hands the
        // stored JSON to the activity before requestReport starts the network check, whose result
        // may replace this screen.
        populateReportInfo();
        setupMainActivity();
        requestReport();

        updateReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerifyDialog();
            }
        });

        viewReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReportActivity();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels both apply stages by their tags, so their listeners, which touch this fragment's
        // views and activity, are not called after destruction.
        requester.cancel(applyForCreditFirstKey);
        requester.cancel(applyForCreditTwoKey);
        netManager.release();
        super.onDestroy();
    }

    final void goBack() {
        ((MainActivity) getActivity()).exit();
    }

    /**
     * Reads the stored JSON with strict getters. A missing key throws JSONException, which is
     * caught and printed. Views set before the failing key keep their new text, and the rest keep
     * their layout values.
     */
    private void populateReportInfo() {
        try {
            JSONObject reportListObjectBefore = new JSONObject(reportJson);

            // Overdue counts from both record groups are summed. For example, 2 credit-card and 1
            // loan overdue show 3 in red. When both are 0, the status text keeps its layout value.
            if (reportListObjectBefore.getJSONObject("creditCardRecords").getInt("overdues") > 0 ||
                    reportListObjectBefore.getJSONObject("loanRecords").getInt("overdues") > 0) {

                int creditCardOverdue = reportListObjectBefore.getJSONObject("creditCardRecords").getInt("overdues");
                int loanOverdue = reportListObjectBefore.getJSONObject("loanRecords").getInt("overdues");
                int overdue = creditCardOverdue + loanOverdue;

                creditStatusView.setText(String.format(getString(R.string.kc_pcr_credit_card_overdue_and_loan_overdue_hint), overdue));
                creditStatusView.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
            }

            String reportDate = reportListObjectBefore.getString("reportDate");
            // A longer timestamp, such as a 19-character one, keeps only its first 10 characters.
            // Empty or shorter strings are shown unchanged.
            if (!TextUtils.isEmpty(reportDate) && reportDate.length() > 10) {
                reportDate = reportDate.substring(0, 10);
            }
            reportDateView.setText(String.format(getString(R.string.kc_pcr_report_date), reportDate));

            nameView.setText(reportListObjectBefore.getString("realName"));
            // The ID number passes through Tools.maskText with 4 before display, and the raw value
            // is never set on the view.
            idNumberView.setText(Tools.maskText(reportListObjectBefore.getString("idNumber"), 4));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tells MainActivity to report on destroy and to use reportJson as its result message, so
     * leaving from this screen returns the stored report.
     */
    private void setupMainActivity() {
        ((MainActivity) getActivity()).setReportOnDestroy(true);
        ((MainActivity) getActivity()).setUseResultMessage(true);
        ((MainActivity) getActivity()).setResultMessage(reportJson);
    }

    /**
     * The confirm listener is attached after show() and runs only on confirmation. It clears the
     * fragment stack, stores LOGOUT, shows the main fragment and resets the stored timestamp, HTML
     * timestamp and URL timestamp to "0".
     */
    final void showLogoutDialog() {
        final DialogLogoutFragment logoutDialog = DialogLogoutFragment.getInstance();
        logoutDialog.show(getFragmentManager(), null);
        logoutDialog.setOnConfirmListener(new DialogLogoutFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ((MainActivity) getActivity()).popAllFragments();
                AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                ((MainActivity) getActivity()).showMainFragment();
                AccessData.setTimeStamp(getActivity(), "0");
                AccessSpecialData.setHtmlTimeStamp(getActivity(), "0");
                AccessSpecialData.setUrlTimeStamp(getActivity(), "0");
            }
        });
    }

    /**
     * Passes the whole stored JSON under "display_report", so ReportActivity must read that same
     * key.
     */
    final void openReportActivity() {
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra("display_report", reportJson);
        startActivity(intent);
    }

    /**
     * On successful verification, both buttons are disabled and the progress bar is shown until a
     * requestCreditInfo listener restores them. On failure, the message appears in a hint dialog
     * whose confirmation acts on the error code.
     */
    final void showVerifyDialog() {
        final DialogVerifyFragment verifyDialog = DialogVerifyFragment.newInstance();
        verifyDialog.show(getFragmentManager(), null);
        verifyDialog.setOnLoggedListener(new DialogVerifyFragment.OnLoggedListener() {
            @Override
            public void onLoggedIn(boolean isSuccess, String message, final int errorCode) {
                if (isSuccess) {
                    updateReportButton.setEnabled(false);
                    viewReportButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    requestCreditInfo();
                } else {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), message)
                            .setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Error code 26 performs the same local logout as the logout
                                    // dialog, except that the HTML and URL timestamps are not
                                    // reset. It also queues doUpdateLogaff with an empty fourth
                                    // argument and "1". That response is parsed, but nothing here
                                    // changes because of it.
                                    if (errorCode == 26) {
                                        ((MainActivity) getActivity()).popAllFragments();
                                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                                        ((MainActivity) getActivity()).showMainFragment();
                                        AccessData.setTimeStamp(getActivity(), "0");

                                        Request request = RequestReportFactory.doUpdateLogaff(
                                                new RequestCallback() {
                                                    @Override
                                                    public void onResponse(Request request, byte[] raw) {
                                                        ResponseCreateReportData response = new ResponseCreateReportData();
                                                        response.parse(raw);
                                                        if (response.isSuccess()) {
                                                            response.getData().optInt("success");
                                                        }
                                                    }
                                                },
                                                accountId,
                                                accountToken,
                                                deviceId,
                                                "",
                                                loginUserId,
                                                "1");
                                        NetManager.getInstance().getRequestEngine().addRequest(request);
                                    }
                                    // Error code 1 performs the local logout without the extra
                                    // request. Any other code only closes the hint.
                                    if (errorCode == 1) {
                                        ((MainActivity) getActivity()).popAllFragments();
                                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                                        ((MainActivity) getActivity()).showMainFragment();
                                        AccessData.setTimeStamp(getActivity(), "0");
                                    }
                                }
                            }).show(getFragmentManager(), null);
                }
            }
        });
    }

    /**
     * Two chained stages on the shared requester: the first stage's questionnaire and tokens are
     * passed into the second. Every outcome re-enables both buttons and hides the progress bar
     * before navigating or showing an error.
     */
    final void requestCreditInfo() {
        requester.applyForCreditInfoFirst(new ApplyForCreditInfoFirstListener() {
            @Override
            public void onRequestingSucceed(String questionnaire, String ocrInfoToken, String dmzToken) {
                requester.applyForCreditInfoSecond(new ApplyForCreditInfoSecondListener() {
                    @Override
                    public void onRequestingSucceed(String questionnaire, String ocrInfoToken, String[] questions, String[] answers, String[] descriptions, String[] identifyOptions, String[] idNoOptions, String[] remarks, String[] serialNumbers) {
                        updateReportButton.setEnabled(true);
                        viewReportButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);
                        ((MainActivity) getActivity()).showApplyForCreditInfoFragment();
                    }

                    @Override
                    public void onRequestingFail(int failCode) {
                        updateReportButton.setEnabled(true);
                        viewReportButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);
                        DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                    }

                    @Override
                    public void onExisteCreditInfo(String name, String certificateNo, String certificateType) {
                        updateReportButton.setEnabled(true);
                        viewReportButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);
                        ((MainActivity) getActivity()).showApplyForCreditInfoFragment();
                    }
                }, questionnaire, ocrInfoToken, dmzToken, applyForCreditTwoKey);
            }

            @Override
            public void onRequestingFail(int failCode) {
                updateReportButton.setEnabled(true);
                viewReportButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                // First-stage fail code 5 stores LOGGED_REPORT_CREATING and shows the
                // report-creating screen. Any other code shows the generic request error dialog.
                if (failCode == 5) {
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATING);
                    ((MainActivity) getActivity()).showReportCreatingFragment();
                } else {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                }
            }
        }, applyForCreditFirstKey);
    }

    /**
     * Logs in by name with the stored credentials, report type and session key. An expired request
     * posts MSG_REQUEST_FAILED. A successful response posts MSG_NO_REPORT or MSG_REPORT_READY
     * depending on applyForTime.
     */
    private void requestReport() {
        final Request request = RequestReportFactory.doLoginCreditByLoginName(
                new RequestCallback() {
                    @Override
                    public void onResponse(Request request, byte[] raw) {
                        if (request.isExpired()) {
                            Message msg = new Message();
                            msg.what = MSG_REQUEST_FAILED;
                            updateHandler.sendMessage(msg);
                        } else {
                            ResponseCreateReportData response = new ResponseCreateReportData();
                            response.parse(raw);
                            if (response.isSuccess()) {
                                JSONObject data = response.getData();

                                // "0" (or a missing value) means no application is pending
                                String applyForTime = "0";
                                try {
                                    applyForTime = data.getString("applyForTime");
                                } catch (JSONException ex) {
                                }

                                // For example, data {"applyForTime":"0"} or data without that key
                                // posts MSG_NO_REPORT. Any other string posts MSG_REPORT_READY.
                                if (applyForTime.equals("0")) {
                                    Message msg = new Message();
                                    msg.what = MSG_NO_REPORT;
                                    updateHandler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = MSG_REPORT_READY;
                                    updateHandler.sendMessage(msg);
                                }
                            } else {
                                // An unsuccessful response posts no message and resets the
                                // controls directly inside the callback.
                                updateReportButton.setEnabled(true);
                                viewReportButton.setEnabled(true);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                },
                accountId,
                accountToken,
                deviceId,
                loginUserId,
                loginToken,
                reportType,
                sessionKey
        );
        // Only queues the request on the engine. The callback above runs later, after this method
        // has returned.
        netManager.getRequestEngine().addRequest(request);
    }

    final class UpdateUIHandler extends Handler {
        public UpdateUIHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment detaches or the activity finishes. Returning
            // early avoids using a null getActivity() in the MainActivity cast below.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Every message code, including MSG_REQUEST_FAILED, which falls to default, restores
            // the controls before the switch.
            updateReportButton.setEnabled(true);
            viewReportButton.setEnabled(true);
            progressBar.setVisibility(View.INVISIBLE);

            switch (msg.what) {
                case MSG_NO_REPORT:
                    break;
                case MSG_REPORT_READY:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATING);
                    ((MainActivity) getActivity()).showReportCreatingFragment();
                    break;
                default:
                    break;
            }
        }
    }

}
