package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.QueryReportFirstListener;
import com.talk.personalcreditreport.listener.QueryReportSecondListener;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.PersonalCreditReportListener;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.data.AccessLoginInfo;
import info.ralrovan.personalcreditreportengine.net.NetManager;
import info.ralrovan.personalcreditreportengine.net.request.Request;
import info.ralrovan.personalcreditreportengine.net.request.RequestCallback;
import info.ralrovan.personalcreditreportengine.net.request.RequestReportFactory;
import info.ralrovan.personalcreditreportengine.net.response.ResponseCreateReportData;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;
import info.ralrovan.personalcreditreportengine.utils.AlarmReceiver;
import info.ralrovan.personalcreditreportengine.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.regex.Pattern;

/**
 * Screen where the user enters the authentication code. The flow is: validate input, run the first
 * query, then the second query, upload the report html, fetch by login name, and finally open
 * ReportActivity. Each step starts only after the previous one succeeds.
 */
public class AuthenticationCodeFragment extends Fragment {
    /**
     * These codes are the "what" values of UpdateUIHandler messages. MSG_CODE_OVERDUE_NO_REPORT,
     * MSG_CODE_OVERDUE_OLD_REPORT and MSG_LOGOUT are also stored in reportStatus and read back in
     * the confirm listener, so changing their values changes both uses.
     */
    private static final int MSG_CONNECTION_TIMEOUT = 0;
    private static final int MSG_CODE_OVERDUE_NO_REPORT = 1;
    private static final int MSG_CODE_OVERDUE_OLD_REPORT = 2;
    private static final int MSG_CODE_ERROR = 3;
    private static final int MSG_LOGOUT = 4;
    private static final int MSG_REPORT_READY = 5;
    private static final int MSG_REQUEST_ERROR = 6;
    private static final int MSG_QUERY_TIMEOUT = 7;
    private static final int MSG_REPORT_SAVED = 8;
    private static final int MSG_QUERY_ERROR = 9;

    private static final String REQUEST_ERROR_KEY = "request_error";
    private static final String REPORT_KEY = "report";
    private static final String REPORT_HTML_KEY = "report_html";

    private static final String DEFAULT_ZERO = "0";

    /**
     * Tags passed to the requester so onDestroy can cancel exactly these two queries.
     */
    private static final String queryReportFirstAction = AuthenticationCodeFragment.class.getName() +
            ".QUERY_REPORT_FIRST";
    static final String queryReportSecondAction = AuthenticationCodeFragment.class.getName() +
            ".QUERY_REPORT_SECOND";

    private String userId;
    private String accessToken;
    private String deviceId;
    private String alarmAction;
    private String loginToken;
    private int engineId;
    /**
     * Stays DEFAULT_ZERO in this class, because requestReportAgain parses into a local variable of
     * the same name. requestOldReport therefore always sends "0".
     */
    private String applyTime;
    private String idNumber;
    private String phoneNumber;

    private String buttonColor = PersonalCreditReportEngine.getInstance().getThemeColor();

    UpdateUIHandler updateUIHandler;
    PersonalCreditReportRequester reportRequester;

    private Header header;
    EditText authenticationCodeEdit;
    EditText idNumberEdit;
    private RelativeLayout blockLayout;
    Button queryButton;
    ProgressBar progressBar;
    String authenticationCode;

    private NetManager netManager;

    /**
     * Current report status
     */
    int reportStatus;

    /**
     * Set to true by the overdue and login-failure paths. It is never reset here, so after it
     * turns true every later confirm of the shared dialog navigates using the last reportStatus.
     */
    boolean codeOverdue = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = AccessData.getAppKey(getActivity());
        accessToken = AccessData.getAuthId(getActivity());
        deviceId = Tools.getDeviceId((Context) getActivity());
        alarmAction = AccessLoginInfo.getLoginName(getActivity());
        loginToken = AccessLoginInfo.getPassword(getActivity());
        engineId = PersonalCreditReportEngine.getInstance().getReportType();
        applyTime = DEFAULT_ZERO;
        idNumber = AccessLoginInfo.getIdNumber(getActivity());
        phoneNumber = AccessLoginInfo.getRealName(getActivity());

        // Bound to the main looper so that the results posted from network callbacks update views
        // and show dialogs on the UI thread.
        updateUIHandler = new UpdateUIHandler(Looper.getMainLooper());
        reportRequester = PersonalCreditReportRequester.getInstance();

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
        View view = inflater.inflate(R.layout.kc_pcr_fragment_authentication_code, container, false);

        header = (Header) view.findViewById(R.id.kc_pcr_header);
        authenticationCodeEdit = (EditText) view.findViewById(R.id.kc_pcr_authentication_code);
        idNumberEdit = (EditText) view.findViewById(R.id.kc_pcr_id_number);
        blockLayout = (RelativeLayout) view.findViewById(R.id.kc_pcr_block);
        queryButton = (Button) view.findViewById(R.id.kc_pcr_right_now_query);
        progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar_query);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. Only the
        // empty or null case is skipped here.
        if (!TextUtils.isEmpty(buttonColor)) {
            queryButton.setBackgroundColor(Color.parseColor(buttonColor));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });

        configureMainActivity();

        // Must run after the views are bound in onCreateView, because it reads blockLayout.
        hideBlockIfIdKnown();

        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    progressBar.setVisibility(View.VISIBLE);
                    queryButton.setEnabled(false);

                    requestFirstQuery();
                }
            }
        });

        // Registers the confirm listener once per view creation. The error dialogs shown later
        // rely on it for navigation.
        showOverdueConfirmDialog();
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag stops pending query callbacks from reaching this fragment after it is
        // destroyed.
        reportRequester.cancel(queryReportFirstAction);
        reportRequester.cancel(queryReportSecondAction);

        netManager.release();

        super.onDestroy();
    }

    /**
     * Config main activity
     */
    private void configureMainActivity() {
        ((MainActivity) getActivity()).setReportOnDestroy(true);
        ((MainActivity) getActivity()).setUseResultMessage(false);
        ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_CANCEL);
    }

    /**
     * Navigate back
     */
    final void navigateBack() {
        // With no token the user is sent back to the start of navigation instead of leaving the
        // activity.
        if (((MainActivity) getActivity()).isTokenMissing()) {
            ((MainActivity) getActivity()).resetNavigation();
        } else {
            ((MainActivity) getActivity()).exit();
        }
    }

    /**
     * Hide id number block if id number is known
     */
    private void hideBlockIfIdKnown() {
        if (!TextUtils.isEmpty(idNumber)) {
            blockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Set the confirm listener; once confirmed after an overdue code or a login failure, jump to the matching page
     */
    private void showOverdueConfirmDialog() {
        // The listener is attached to the instance returned by getInstance("", ""). The
        // codeOverdue check keeps ordinary error dialogs from triggering navigation when
        // confirmed.
        DialogHintFragment.getInstance("", "").setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (codeOverdue) {
                    switch (reportStatus) {
                        case MSG_CODE_OVERDUE_NO_REPORT:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                            ((MainActivity) getActivity()).showNoneReportFragment();
                            break;
                        case MSG_CODE_OVERDUE_OLD_REPORT:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                            ((MainActivity) getActivity()).showReportOldFragment();
                            break;
                        case MSG_LOGOUT:
                            // A login failure also lands here, because the error-15 paths set
                            // reportStatus to MSG_LOGOUT.
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                            ((MainActivity) getActivity()).resetNavigation();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Validate input info
     */
    final boolean validateInput() {
        authenticationCode = authenticationCodeEdit.getText().toString().trim();
        // The trimmed code must be 1 to 6 characters long, so empty or whitespace-only input is
        // rejected.
        if (authenticationCode.length() < 1 || authenticationCode.length() > 6) {
            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                    getString(R.string.kc_pcr_authentication_code_error_message)).show(getFragmentManager(), null);
            authenticationCodeEdit.getText().clear();

            return false;
        }

        // The field is read only when no stored id number exists. In that case the block holding
        // it was left visible by hideBlockIfIdKnown.
        if (TextUtils.isEmpty(idNumber)) {
            idNumber = idNumberEdit.getText().toString().trim();
            // matches() requires the whole string to be either 15 characters (14 digits plus one
            // alphanumeric) or 18 characters (17 digits plus one alphanumeric). Inputs of 16 or 17
            // characters fail.
            if (!Pattern.compile("(\\d{14}" +
                    "[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])").matcher(idNumber).matches()) {
                DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                        getString(R.string.kc_pcr_id_number_error_message)).show(getFragmentManager(), null);
                idNumberEdit.getText().clear();
                // forget the rejected id number so the next attempt is validated again
                idNumber = null;

                return false;
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Cancel the original alarm receiver
     */
    final void cancelAlarm() {
        // The action is read again rather than taken from the field. To cancel, the PendingIntent
        // must match the original on component, action and request code 0.
        String alarmAction = AccessLoginInfo.getLoginName(getActivity());
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.setAction(alarmAction);
        alarmManager.cancel(PendingIntent.getBroadcast(getActivity(), 0, intent, 0));
    }

    /**
     * Request the first query with the input authentication code
     */
    final void requestFirstQuery() {
        reportRequester.queryReportFirst(new QueryReportFirstListener() {
            @Override
            public void onRequestingSucceed(boolean isFound) {
                // The second query runs only after the first one succeeds. The isFound flag is not
                // consulted.
                reportRequester.queryReportSecond(new QueryReportSecondListener() {
                    @Override
                    public void onRequestingSucceed(String reportHtml) {
                        // Order on success: upload the html, send the user info only if no id
                        // number was stored, then cancel the alarm.
                        requestReportWithCode(reportHtml);

                        // This checks the stored value, not the idNumber field, which
                        // validateInput may have just filled from the form.
                        if (TextUtils.isEmpty(AccessLoginInfo.getIdNumber(getActivity()))) {
                            requestReportInfo();
                        }

                        cancelAlarm();
                    }

                    @Override
                    public void onRequestingFail(int errorCode) {
                        if (errorCode == 102) {
                            progressBar.setVisibility(View.INVISIBLE);
                            queryButton.setEnabled(true);
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                                    getString(R.string.kc_pcr_obtain_credit_information_error)).show(getFragmentManager(), null);
                        } else if (errorCode == 13) {
                            authenticationCodeEdit.getText().clear();
                            // Error 13 does not show a dialog here. The progress bar stays visible
                            // until requestReportAgain posts its result to the handler.
                            requestReportAgain();
                        } else if (errorCode ==  -1) {
                            progressBar.setVisibility(View.INVISIBLE);
                            queryButton.setEnabled(true);
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error)).
                                    show(getFragmentManager(), null);
                        } else if (errorCode == 15) {
                            progressBar.setVisibility(View.INVISIBLE);
                            queryButton.setEnabled(true);
                            reportStatus = MSG_LOGOUT;
                            codeOverdue = true;
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                                    getString(R.string.kc_pcr_logon_failure_error)).show(getFragmentManager(), null);
                        }
                    }
                }, authenticationCode, queryReportSecondAction);
            }

            @Override
            public void onRequestingFail(int errorCode) {
                progressBar.setVisibility(View.INVISIBLE);
                queryButton.setEnabled(true);

                if (errorCode == 102) {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_obtain_credit_information_error)).show(getFragmentManager(), null);
                } else if (errorCode == 12) {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_no_message)).show(getFragmentManager(), null);
                } else if (errorCode ==  11) {
                    // do nothing
                } else if (errorCode == -1) {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error)).
                            show(getFragmentManager(), null);
                } else if (errorCode == 15) {  // login failure
                    reportStatus = MSG_LOGOUT;
                    codeOverdue = true;
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_logon_failure_error)).show(getFragmentManager(), null);
                }
            }
        }, queryReportFirstAction);
    }

    /**
     * Send the login and id number info to the app server
     */
    final void requestReportInfo() {
        Request request = RequestReportFactory.createUser(new RequestCallback() {
            @Override
            public void onResponse(Request request, byte[] response) {
                if (!request.isExpired()) {
                    ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                    responseCreateReportData.parse(response);

                    if (responseCreateReportData.isSuccess()) {
                    }
                }
            }
        }, userId, accessToken, deviceId, alarmAction, loginToken, "", "", idNumber, phoneNumber);

        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Check the apply time again after the second query fails with error 13
     */
    final void requestReportAgain() {
        // This is the timestamp saved by requestReportWithCode after a successful upload.
        String timestamp = AccessData.getTimeStamp(getActivity());

        Request request = RequestReportFactory.doLoginCreditByLoginName(new RequestCallback() {
            @Override
            public void onResponse(Request request, byte[] response) {
                if (request.isExpired()) {
                    Message message = new Message();
                    message.what = MSG_CONNECTION_TIMEOUT;
                    updateUIHandler.sendMessage(message);
                } else {
                    ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                    responseCreateReportData.parse(response);

                    if (responseCreateReportData.isSuccess()) {
                        JSONObject data = responseCreateReportData.getData();
                        // These defaults apply when a key is missing. If "applyForTime" parses but
                        // "report" is absent, oldReport stays null and the no-report branch is
                        // taken.
                        String applyTime = DEFAULT_ZERO;
                        JSONObject oldReport = null;
                        try {
                            applyTime = data.getString("applyForTime");
                            oldReport = data.getJSONObject("report");
                        } catch (JSONException e) {

                        }

                        // An apply time that cannot be parsed counts as not expired, so the user
                        // sees the code-error message.
                        if (isTimeExpired(applyTime)) {
                            if (oldReport == null) {
                                Message message = new Message();
                                message.what = MSG_CODE_OVERDUE_NO_REPORT;
                                updateUIHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_CODE_OVERDUE_OLD_REPORT;
                                updateUIHandler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = MSG_CODE_ERROR;
                            updateUIHandler.sendMessage(message);
                        }
                    } else {
                        // A failed response only resets the controls; no dialog is shown.
                        progressBar.setVisibility(View.INVISIBLE);
                        queryButton.setEnabled(true);
                    }
                }
            }
        }, userId, accessToken, deviceId, alarmAction, loginToken, engineId, timestamp);

        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Judge whether current time is out of 7 days compared with apply time
     */
    final boolean isTimeExpired(String applyTime) {
        long applyLong;

        try {
            // The deprecated Date(String) constructor throws IllegalArgumentException on text it
            // cannot parse. That case, and the default "0", lead to false through the catch below.
            applyLong = new Date(applyTime).getTime();
        } catch (Exception e) {
            return false;
        }

        long curTimeLong = new Date().getTime();

        // Seven days is 1000 * 3600 * 24 * 7 = 604,800,000 ms, which still fits in an int. An
        // apply time in the future gives a negative difference and therefore false.
        if (curTimeLong - applyLong > 1000 * 3600 * 24 * 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request report with authentication code
     * @param reportHtml original report html
     */
    final void requestReportWithCode(final String reportHtml) {
        Request request = RequestReportFactory.uploadCredit(new RequestCallback() {
            @Override
            public void onResponse(Request request, byte[] response) {
                // An expired request is reported as a connection error through the same message as
                // a server failure.
                if (request.isExpired()) {
                    Message message = new Message();
                    message.what = MSG_REQUEST_ERROR;
                    Bundle bundle = new Bundle();
                    bundle.putString(REQUEST_ERROR_KEY, getString(R.string.kc_pcr_connection_error));
                    message.setData(bundle);
                    updateUIHandler.sendMessage(message);
                } else {
                    ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                    responseCreateReportData.parse(response);

                    if (responseCreateReportData.isSuccess()) {
                        JSONObject jsonObject = responseCreateReportData.getData();

                        Message message = new Message();
                        message.what = MSG_REPORT_READY;
                        Bundle bundle = new Bundle();
                        // The report JSON and the html are passed through the message bundle as
                        // strings. The handler then forwards them to requestOldReport.
                        bundle.putString(REPORT_KEY, jsonObject.toString());
                        bundle.putString(REPORT_HTML_KEY, reportHtml);
                        message.setData(bundle);
                        updateUIHandler.sendMessage(message);

                        // Saved after the handler message is sent. requestReportAgain later reads
                        // this timestamp.
                        AccessData.setTimeStamp(getActivity(), responseCreateReportData.getTimestamp());
                    } else {
                        Message message = new Message();
                        message.what = MSG_REQUEST_ERROR;
                        Bundle bundle = new Bundle();

                        int errorCode = responseCreateReportData.getErrorCode();

                        // Error code 2 is shown with the id number error message and clears the id
                        // field. Every other code is shown as a connection error.
                        if (errorCode == 2) {
                            bundle.putString(REQUEST_ERROR_KEY, getString(R.string.kc_pcr_id_number_error_message));
                            idNumberEdit.getText().clear();
                        } else {
                            bundle.putString(REQUEST_ERROR_KEY, getString(R.string.kc_pcr_connection_error));
                        }

                        message.setData(bundle);
                        updateUIHandler.sendMessage(message);
                    }
                }
            }
        }, reportHtml.getBytes(), userId, accessToken, deviceId, alarmAction, idNumber, DEFAULT_ZERO);

        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Query the report by login name, then show the given report
     * @param report report data
     * @param reportHtml original report html
     */
    private void requestOldReport(final String report, final String reportHtml) {
        Request request = RequestReportFactory.getReportByLoginName(new RequestCallback() {
            @Override
            public void onResponse(Request request, byte[] response) {
                if (request.isExpired()) {
                    Message message = new Message();
                    message.what = MSG_QUERY_TIMEOUT;
                    updateUIHandler.sendMessage(message);
                } else {
                    ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                    responseCreateReportData.parse(response);

                    if (responseCreateReportData.isSuccess()) {
                        Message message = new Message();
                        message.what = MSG_REPORT_SAVED;
                        Bundle bundle = new Bundle();
                        bundle.putString(REPORT_KEY, report);
                        bundle.putString(REPORT_HTML_KEY, reportHtml);
                        message.setData(bundle);
                        updateUIHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MSG_QUERY_ERROR;
                        updateUIHandler.sendMessage(message);
                    }
                }
            }
        }, userId, accessToken, deviceId, alarmAction, applyTime);

        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Runs on the main looper. Every branch except MSG_REPORT_READY and MSG_REPORT_SAVED restores
     * the progress bar and the button so the user can try again.
     */
    final class UpdateUIHandler extends Handler {
        public UpdateUIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECTION_TIMEOUT:
                    progressBar.setVisibility(View.INVISIBLE);
                    queryButton.setEnabled(true);
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_connection_timeout)).show(getFragmentManager(), null);
                    break;
                case MSG_CODE_OVERDUE_NO_REPORT:
                    progressBar.setVisibility(View.INVISIBLE);
                    queryButton.setEnabled(true);
                    reportStatus = MSG_CODE_OVERDUE_NO_REPORT;
                    codeOverdue = true;
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_authentication_code_overdue)).show(getFragmentManager(), null);
                    break;
                case MSG_CODE_OVERDUE_OLD_REPORT:
                    progressBar.setVisibility(View.INVISIBLE);
                    queryButton.setEnabled(true);
                    reportStatus = MSG_CODE_OVERDUE_OLD_REPORT;
                    codeOverdue = true;
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_authentication_code_overdue)).show(getFragmentManager(), null);
                    break;
                case MSG_CODE_ERROR:
                    progressBar.setVisibility(View.INVISIBLE);
                    queryButton.setEnabled(true);
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_authentication_code_error)).show(getFragmentManager(), null);
                    break;
                // The report is not displayed yet. The progress bar stays visible while the
                // login-name request runs.
                case MSG_REPORT_READY:
                    final Bundle readyBundle = msg.getData();

                    final String report = readyBundle.getString(REPORT_KEY);
                    final String reportHtml = readyBundle.getString(REPORT_HTML_KEY);

                    requestOldReport(report, reportHtml);
                    break;
                case MSG_REQUEST_ERROR:
                    Bundle bundle = msg.getData();
                    String error = bundle.getString(REQUEST_ERROR_KEY);
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            error).show(getFragmentManager(), null);
                    // The controls are reset only while the progress bar is showing.
                    if (progressBar.isShown()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        queryButton.setEnabled(true);
                    }
                    break;
                case MSG_QUERY_TIMEOUT:
                    progressBar.setVisibility(View.INVISIBLE);
                    queryButton.setEnabled(true);
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_connection_timeout)).show(getFragmentManager(), null);
                    break;
                case MSG_REPORT_SAVED:
                    if (progressBar.isShown()) {
                        progressBar.setVisibility(View.INVISIBLE);
                        queryButton.setEnabled(true);
                    }

                    // Only the report JSON is saved and displayed. The html in the bundle is not
                    // used here.
                    String reportData = msg.getData().getString(REPORT_KEY);
                    AccessData.setReportData(getActivity(), reportData);

                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    intent.putExtra("display_report", reportData);
                    startActivity(intent);

                    // The report is marked as logged-old before leaving.
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);

                    ((MainActivity) getActivity()).setReportOnDestroy(false);

                    ((MainActivity) getActivity()).exit();
                    break;
                case MSG_QUERY_ERROR:
                    progressBar.setVisibility(View.INVISIBLE);
                    queryButton.setEnabled(true);
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_query_error)).show(getFragmentManager(), null);
                    break;
                default:
                    break;
            }
        }
    }
}
