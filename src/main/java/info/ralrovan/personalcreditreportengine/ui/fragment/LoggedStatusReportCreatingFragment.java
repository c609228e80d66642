/*
 * Shows the signed-in user's details while a credit report is being prepared, and moves the
 * activity to the right report screen once the server's answer is known. onViewCreated shows the
 * user info, sets the activity's back and report flags, and starts a query of the current report
 * state. The verify button runs a verify dialog, then a two-step credit application, then a second
 * query. Every server callback posts a message code to UpdateUIHandler, which updates the UI on
 * the main thread and either navigates right away or stores the code in pendingStatus. A shared
 * hint-dialog confirm listener later reads pendingStatus to pick the next step.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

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
import info.ralrovan.personalcreditreportengine.utils.Tools;

/**
 * 正在征信报告，已登录状态
 */
public class LoggedStatusReportCreatingFragment extends Fragment {

    private Header header;
    private TextView nameView, idNumberView, nameTitleView, idNumberTitleView;
    Button viewScheduleButton;
    private Button logoutButton;
    ProgressBar progressBar;

    /**
     * Real name, ID number, password and report type are all filled in onCreate from stored login
     * info and the engine, so they hold nothing before onCreate runs.
     */
    private String realName;
    /**
     * Holds the value returned by Tools.maskText, not the raw stored ID; that value is both shown
     * on screen and passed to the doUpdateLogaff request.
     */
    String idNumber;
    private String password;
    private int reportType;

    /**
     * These three values are read in onCreate and passed first to every request this fragment
     * builds.
     */
    String userId, userToken, deviceId;

    private String loginName;

    /**
     * Assigned only in onCreate, to DEFAULT_APPLY_FOR_TIME, and sent as the new time by
     * updateApplyForTime.
     */
    private String newApplyForTime;
    /**
     * "0" is the value meaning no apply time. It is compared against the server's applyForTime and
     * also written as the stored timestamp on logout.
     */
    private static final String DEFAULT_APPLY_FOR_TIME = "0";

    /** 修改创建报告时间回执 */
    private static final int MSG_UPDATE_TIME_OUT = 0;
    /**
     * The codes 0 to 14 must stay distinct, because UpdateUIHandler switches on them and
     * pendingStatus stores some of them for the confirm listener and the update-time success
     * branch.
     */
    private static final int MSG_UPDATE_TIME_SUCCESS = 1;
    private static final int MSG_UPDATE_TIME_FAIL = 2;

    /**
     * Tags passed to the two requester calls so that onDestroy can cancel any application still in
     * flight.
     */
    private static final String APPLY_FOR_CREDIT_FIRST_TAG = LoggedStatusReportCreatingFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    static final String APPLY_FOR_CREDIT_SECOND_TAG = LoggedStatusReportCreatingFragment.class.getName() + ".APPLY_FOR_CREDIT_TWO";

    private static final int MSG_VERIFY_TIME_OUT = 3;
    private static final int MSG_OVERDUE_NONE_REPORT = 4;
    private static final int MSG_OVERDUE_OLD_REPORT = 5;
    private static final int MSG_APPLY_FAIL_NONE_REPORT = 6;
    private static final int MSG_APPLY_FAIL_OLD_REPORT = 7;
    private static final int MSG_STATUS_CHANGE_NONE_REPORT = 8;
    private static final int MSG_STATUS_CHANGE_OLD_REPORT = 9;
    private static final int MSG_REPORT_CREATED = 10;
    private static final int MSG_QUERY_TIME_OUT = 11;
    private static final int MSG_NOTHING = 12;
    private static final int MSG_OLD_REPORT = 13;
    private static final int MSG_NONE_REPORT = 14;

    /** 等待提示框确认的状态码 */
    int pendingStatus;
    /**
     * Set to true the first time a confirm-gated code arrives; until then the hint confirm
     * listener does nothing.
     */
    boolean hasPendingStatus = false;

    /**
     * Read once in the constructor, so a theme colour set on the engine later does not reach an
     * instance that already exists.
     */
    private String themeColor;

    /**
     * Read from the stored timestamp and passed as the last argument of each of the three report
     * queries.
     */
    private String userKey;
    /**
     * Built in onCreate on the main looper, so queued messages are handled on the UI thread
     * whatever thread runs the network callbacks.
     */
    UpdateUIHandler handler;

    PersonalCreditReportRequester requester;
    private NetManager netManager;

    /**
     * Attaches an empty argument Bundle; the fragment takes no arguments and reads everything from
     * stored data in onCreate.
     */
    public static LoggedStatusReportCreatingFragment newInstance() {
        LoggedStatusReportCreatingFragment fragment = new LoggedStatusReportCreatingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LoggedStatusReportCreatingFragment() {
        // Required empty public constructor
        themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();
    }

    /**
     * Reads credentials and singletons through getActivity(), so it depends on the fragment
     * already being attached; later methods use these fields without checking them again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

        }

        userId = AccessData.getAppKey(getActivity());
        userToken = AccessData.getAuthId(getActivity());
        deviceId = Tools.getDeviceId((Context) getActivity());
        realName = AccessLoginInfo.getRealName(getActivity());
        idNumber = AccessLoginInfo.getIdNumber(getActivity());
        // The masked form replaces the stored ID in this field, so the fragment never keeps the
        // unmasked value after this line.
        idNumber = Tools.maskText(idNumber, 4);
        loginName = AccessLoginInfo.getLoginName(getActivity());
        newApplyForTime = DEFAULT_APPLY_FOR_TIME;
        password = AccessLoginInfo.getPassword(getActivity());
        reportType = PersonalCreditReportEngine.getInstance().getReportType();
        userKey = AccessData.getTimeStamp(getActivity());
        // The Looper argument binds handleMessage to the main thread.
        handler = new UpdateUIHandler(Looper.getMainLooper());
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

    // 创建 页面
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.kc_pcr_fragment_logged_status_report_creating, container, false);

        // All views are looked up here, before onViewCreated attaches listeners and fills them.
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        nameView = (TextView) view.findViewById(R.id.kc_pcr_name);
        idNumberView = (TextView) view.findViewById(R.id.kc_pcr_id_number);

        nameTitleView = (TextView) view.findViewById(R.id.kc_pcr_name_title);
        idNumberTitleView = (TextView) view.findViewById(R.id.kc_pcr_id_number_title);
        viewScheduleButton = (Button) view.findViewById(R.id.kc_pcr_view_schedule);
        logoutButton = (Button) view.findViewById(R.id.kc_pcr_logout);
        progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar);

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
        // non-empty theme colour must be a valid colour string such as "#RRGGBB".
        if (!TextUtils.isEmpty(themeColor)) {
            viewScheduleButton.setBackgroundColor(Color.parseColor(themeColor));
            logoutButton.setTextColor(Color.parseColor(themeColor));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The header's right button opens the help screen and the left button leaves through
        // back().
        header.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 ((MainActivity) getActivity()).showHelpFragment();
            }
        });

        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // The user info is filled and the activity flags are set before the first report query
        // goes out, and the hint confirm listener is registered before any dialog is shown.
        showUserInfo();
        updateActivityState();
        queryReportOnStart();
        registerHintConfirmListener();


        // Each press opens a fresh verify dialog; a successful verify disables this button until a
        // handler message or a failure callback enables it again.
        viewScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerifyDialog();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLogoutDialog();
            }
        });
    }

    /**
     * Cancels both application requests by tag and releases the network manager before the
     * superclass teardown, so later callbacks for these requests are not delivered.
     */
    @Override
    public void onDestroy() {
        requester.cancel(APPLY_FOR_CREDIT_FIRST_TAG);
        requester.cancel(APPLY_FOR_CREDIT_SECOND_TAG);
        netManager.release();
        super.onDestroy();
    }

    // 返回
    final void back() {
        ((MainActivity) getActivity()).exit();
    }

    // 修改 页面内容
    private void showUserInfo() {

        // Three display cases: with a real name, it shows the name and the masked ID; with no real
        // name but an ID, it shows "***" and the ID; with neither, the name label becomes the
        // login-name label, the ID label is cleared, and the login name is shown.
        if (!TextUtils.isEmpty(realName)) {
            nameView.setText(realName);
            idNumberView.setText(idNumber);
        } else {
            if (!TextUtils.isEmpty(idNumber)) {
                nameView.setText("***");
                idNumberView.setText(idNumber);
            } else {
                nameTitleView.setText(getResources().getString(R.string.kc_pcr_login_fragment_login_name));
                idNumberTitleView.setText("");
                nameView.setText(loginName);
            }
        }
    }

    /**
     * Tells the activity to report on destroy, without a result message, and back should be
     * reported as KC_PCR_REPORT_CREATING.
     */
    private void updateActivityState() {
        ((MainActivity) getActivity()).setReportOnDestroy(true);
        ((MainActivity) getActivity()).setUseResultMessage(false);
        ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_REPORT_CREATING);
    }

    // 弹出 注销 对话框
    final void showLogoutDialog() {
        // The confirm listener is attached after show() is called; it runs only when the user
        // confirms.
        DialogLogoutFragment fragment = DialogLogoutFragment.getInstance();
        fragment.show(getFragmentManager(), null);

        // Clears the back stack and marks the status LOGOUT before opening the main screen. The
        // stored timestamp is reset to "0" afterwards.
        fragment.setOnConfirmListener(new DialogLogoutFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ((MainActivity) getActivity()).popAllFragments();

                // The status is saved as LOGOUT before the main fragment is shown, so that screen
                // sees the logged-out state.
                AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                ((MainActivity) getActivity()).showMainFragment();

                AccessData.setTimeStamp(getActivity(), DEFAULT_APPLY_FOR_TIME);
            }
        });
    }

    // 弹出 验证 对话框
    final void showVerifyDialog() {
        // The result arrives through onLoggedIn; success starts the application, and failure shows
        // the error text in a hint dialog.
        DialogVerifyFragment fragment = DialogVerifyFragment.newInstance();
        fragment.show(getFragmentManager(), null);

        fragment.setOnLoggedListener(new DialogVerifyFragment.OnLoggedListener() {
            @Override
            public void onLoggedIn(boolean success, String errorMessage, final int errorType) {
                if (success) {
                    // The button is disabled and the progress bar shown before the application
                    // chain starts; every end of the chain restores them, through the handler or
                    // the failure callbacks.
                    viewScheduleButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    applyForCreditInfo();
                } else {
                    // This hint dialog gets its own confirm listener, which reacts only to error
                    // types 26 and 1; any other error type just closes the hint.
                    DialogHintFragment
                            .getInstance(getString(R.string.kc_pcr_title), errorMessage)
                            .setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // For error type 26 a doUpdateLogaff request is queued with
                                    // the masked ID, an empty string and "1"; its response is
                                    // parsed, but nothing on screen changes.
                                    if (errorType == 26) {
                                        Request request = RequestReportFactory.doUpdateLogaff(
                                                new RequestCallback() {
                                                    @Override
                                                    public void onResponse(Request request, byte[] data) {
                                                        ResponseCreateReportData responseData = new ResponseCreateReportData();
                                                        responseData.parse(data);
                                                        if (responseData.isSuccess()) {
                                                            responseData.getData().optInt("success");
                                                        }
                                                    }
                                                },
                                                userId, userToken, deviceId, idNumber,"","1"
                                        );
                                        NetManager.getInstance().getRequestEngine().addRequest(request);
                                    }
                                    // Same sequence as confirming logout: clear the back stack, mark
                                    // LOGOUT, show the main screen, reset the timestamp.
                                    if (errorType == 1) {
                                        ((MainActivity) getActivity()).popAllFragments();

                                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                                        ((MainActivity) getActivity()).showMainFragment();

                                        AccessData.setTimeStamp(getActivity(), DEFAULT_APPLY_FOR_TIME);
                                    }
                                }
                            }).show(getFragmentManager(), null);
                }
            }
        });
    }

    // 去 确认重征
    final void applyForCreditInfo() {
        // The first application step must succeed before the second runs, because its token, code
        // and key are passed on to the second call.
        requester.applyForCreditInfoFirst(new ApplyForCreditInfoFirstListener() {
            @Override
            public void onRequestingSucceed(String applyToken, String applyCode, String applyKey) {
                // The second step either succeeds, which leads to queryReportAfterApply, or
                // reports an existing credit record, which leads to queryReportAfterExisting; both
                // then end in a handler message.
                requester.applyForCreditInfoSecond(new ApplyForCreditInfoSecondListener() {
                    @Override
                    public void onRequestingSucceed(String s, String s1, String[] ss, String[] s2, String[] jsonObjectss, String[] strings, String[] s3, String[] strings1, String[] strings2) {
                        // The success values of the second step are not used; the report state is
                        // fetched again from the server instead.
                        queryReportAfterApply();
                    }

                    @Override
                    public void onRequestingFail(int errorType) {
                        // A failure in the second step restores the button and progress bar at
                        // once and shows the generic request error, whatever the errorType.
                        progressBar.setVisibility(View.INVISIBLE);
                        viewScheduleButton.setEnabled(true);
                        DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                                getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                    }

                    @Override
                    public void onExisteCreditInfo(String s, String s1, String s2) {
                        // An existing record uses the query with different outcomes: a timeout
                        // shows the verify timeout message, and a set apply time leads straight to
                        // the report-created screen.
                        queryReportAfterExisting();
                    }
                }, applyToken, applyCode, applyKey, APPLY_FOR_CREDIT_SECOND_TAG);
            }

            @Override
            public void onRequestingFail(int errorType) {
                // The button and progress bar are restored before the hint is shown, so the user
                // can try again after closing it.
                progressBar.setVisibility(View.INVISIBLE);
                viewScheduleButton.setEnabled(true);
                // errorType 5 shows that the application is still being processed. Every other
                // failure shows the generic request error.
                if (errorType == 5) {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_being_processed)).show(getFragmentManager(), null);
                } else {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                }
            }
        }, APPLY_FOR_CREDIT_FIRST_TAG);
    }

    /**
     * Runs after a successful application. It fetches the login/report state and turns it into one
     * of five codes: NOTHING on timeout, OVERDUE_* when the apply time is "0", and APPLY_FAIL_*
     * otherwise, each split by whether a report object came back.
     */
    final void queryReportAfterApply() {
        Request request = RequestReportFactory.doLoginCreditByLoginName(
                new RequestCallback() {
                    @Override
                    public void onResponse(Request request, byte[] data) {
                        // An expired request sends MSG_NOTHING, whose only effect is that the
                        // handler restores the button and progress bar.
                        if (request.isExpired()) {
                            Message message = new Message();
                            message.what = MSG_NOTHING;
                            handler.sendMessage(message);
                        } else {
                            ResponseCreateReportData responseData = new ResponseCreateReportData();
                            responseData.parse(data);
                            if (responseData.isSuccess()) {
                                JSONObject json = responseData.getData();
                                // Defaults are set before parsing. If "applyForTime" is missing,
                                // the exception skips the report read, so the result is "0" with
                                // no report. If only "report" is missing, the time is kept and the
                                // report stays null.
                                String applyForTime = DEFAULT_APPLY_FOR_TIME;
                                JSONObject report = null;
                                try {
                                    applyForTime = json.getString("applyForTime");
                                    report = json.getJSONObject("report");
                                } catch (JSONException e) {

                                }


                                // Example: {"applyForTime":"0","report":{...}} stores the report
                                // and sends MSG_OVERDUE_OLD_REPORT. A time of "0" with no report
                                // sends MSG_OVERDUE_NONE_REPORT. Any other time sends an
                                // APPLY_FAIL_* code.
                                if (applyForTime.equals(DEFAULT_APPLY_FOR_TIME)) {
                                    if (report == null) {
                                        Message message = new Message();
                                        message.what = MSG_OVERDUE_NONE_REPORT;
                                        handler.sendMessage(message);
                                    } else {
                                        // The report JSON is stored before the message is sent, so
                                        // the old-report screen opened after confirm can read it.
                                        AccessData.setReportData(getActivity(), report.toString());
                                        Message message = new Message();
                                        message.what = MSG_OVERDUE_OLD_REPORT;
                                        handler.sendMessage(message);
                                    }

                                } else {
                                    if (report == null) {
                                        Message message = new Message();
                                        message.what = MSG_APPLY_FAIL_NONE_REPORT;
                                        handler.sendMessage(message);
                                    } else {
                                        AccessData.setReportData(getActivity(), report.toString());
                                        Message message = new Message();
                                        message.what = MSG_APPLY_FAIL_OLD_REPORT;
                                        handler.sendMessage(message);
                                    }
                                }
                            } else {
                                // An unsuccessful response sends no message; the button and
                                // progress bar are restored here in the callback.
                                progressBar.setVisibility(View.INVISIBLE);
                                viewScheduleButton.setEnabled(true);
                            }
                        }
                    }
                },
                userId, userToken, deviceId, loginName, password, reportType, userKey);
        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Runs when the second application step reports an existing record. It uses the same request
     * and parsing as queryReportAfterApply, but produces VERIFY_TIME_OUT, STATUS_CHANGE_* or
     * REPORT_CREATED.
     */
    final void queryReportAfterExisting() {
        Request request = RequestReportFactory.doLoginCreditByLoginName(
                new RequestCallback() {
                    @Override
                    public void onResponse(Request request, byte[] data) {
                        // On expiry, MSG_VERIFY_TIME_OUT makes the handler show the verify timeout
                        // hint.
                        if (request.isExpired()) {
                            Message message = new Message();
                            message.what = MSG_VERIFY_TIME_OUT;
                            handler.sendMessage(message);
                        } else {
                            ResponseCreateReportData responseData = new ResponseCreateReportData();
                            responseData.parse(data);
                            if (responseData.isSuccess()) {
                                JSONObject json = responseData.getData();
                                String applyForTime = DEFAULT_APPLY_FOR_TIME;
                                JSONObject report = null;
                                try {
                                    applyForTime = json.getString("applyForTime");
                                    report = json.getJSONObject("report");
                                } catch (JSONException e) {

                                }

                                // An apply time of "0" sends STATUS_CHANGE_* and waits for
                                // confirmation, storing the report first if there is one; any
                                // other time means a report was created and navigates straight
                                // away.
                                if (applyForTime.equals(DEFAULT_APPLY_FOR_TIME)) {
                                    if (report == null) {
                                        Message message = new Message();
                                        message.what = MSG_STATUS_CHANGE_NONE_REPORT;
                                        handler.sendMessage(message);
                                    } else {
                                        AccessData.setReportData(getActivity(), report.toString());
                                        Message message = new Message();
                                        message.what = MSG_STATUS_CHANGE_OLD_REPORT;
                                        handler.sendMessage(message);
                                    }
                                } else {
                                    // The report object is neither read nor stored on this branch;
                                    // only the status and the screen change.
                                    Message message = new Message();
                                    message.what = MSG_REPORT_CREATED;
                                    handler.sendMessage(message);
                                }
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                viewScheduleButton.setEnabled(true);
                            }
                        }
                    }
                },
                userId, userToken, deviceId, loginName, password, reportType, userKey);
        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Runs once from onViewCreated. It moves on without a dialog only when the apply time is "0"
     * and a report exists; every other result leaves the user on this screen.
     */
    private void queryReportOnStart() {
        Request request = RequestReportFactory.doLoginCreditByLoginName(
                new RequestCallback() {
                    @Override
                    public void onResponse(Request request, byte[] data) {
                        // A timeout on the first query is silent: MSG_QUERY_TIME_OUT falls through
                        // to the no-op case in the handler.
                        if (request.isExpired()) {
                            Message message = new Message();
                            message.what = MSG_QUERY_TIME_OUT;
                            handler.sendMessage(message);
                        } else {
                            ResponseCreateReportData responseData = new ResponseCreateReportData();
                            responseData.parse(data);
                            if (responseData.isSuccess()) {
                                JSONObject json = responseData.getData();
                                String applyForTime = DEFAULT_APPLY_FOR_TIME;
                                JSONObject report = null;
                                try {
                                    applyForTime = json.getString("applyForTime");
                                    report = json.getJSONObject("report");
                                } catch (JSONException e) {

                                }

                                // Example: {"applyForTime":"0","report":{...}} stores the report
                                // and sends MSG_OLD_REPORT; "0" with no report, or any other time,
                                // sends MSG_NOTHING.
                                if (applyForTime.equals(DEFAULT_APPLY_FOR_TIME)) {
                                    if (report == null) {
                                        Message message = new Message();
                                        message.what = MSG_NOTHING;
                                        handler.sendMessage(message);
                                    } else {
                                        // The report is saved before the message, so the
                                        // old-report screen has data when the handler opens it.
                                        AccessData.setReportData(getActivity(), report.toString());
                                        Message message = new Message();
                                        message.what = MSG_OLD_REPORT;
                                        handler.sendMessage(message);
                                    }
                                } else {
                                    Message message = new Message();
                                    message.what = MSG_NOTHING;
                                    handler.sendMessage(message);
                                }
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                viewScheduleButton.setEnabled(true);
                            }
                        }
                    }
                },
                userId, userToken, deviceId, loginName, password, reportType, userKey);
        netManager.getRequestEngine().addRequest(request);
    }

    // 提示框确认后的处理
    private void registerHintConfirmListener() {
        // The listener is attached to the instance returned by getInstance("", "") and reads
        // pendingStatus only when the user confirms, so the value in effect is the one the handler
        // last set before showing the hint.
        DialogHintFragment.getInstance("", "").setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Overdue and status-change codes navigate at once. Apply-fail codes first send
                // updateApplyForTime and show progress, and the screen is chosen only when that
                // request's result reaches the handler.
                if (hasPendingStatus) {
                    switch (pendingStatus) {
                        case MSG_OVERDUE_NONE_REPORT:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                            ((MainActivity) getActivity()).showNoneReportFragment();
                            break;
                        case MSG_OVERDUE_OLD_REPORT:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                            ((MainActivity) getActivity()).showReportOldFragment();
                            break;
                        case MSG_APPLY_FAIL_NONE_REPORT:
                            // pendingStatus is left as it is here, because the
                            // MSG_UPDATE_TIME_SUCCESS branch reads it to choose between the
                            // none-report and old-report screens.
                            updateApplyForTime();
                            progressBar.setVisibility(View.VISIBLE);
                            viewScheduleButton.setEnabled(false);
                            break;
                        case MSG_APPLY_FAIL_OLD_REPORT:
                            updateApplyForTime();
                            progressBar.setVisibility(View.VISIBLE);
                            viewScheduleButton.setEnabled(false);
                            break;
                        case MSG_STATUS_CHANGE_NONE_REPORT:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                            ((MainActivity) getActivity()).showNoneReportFragment();
                            break;
                        case MSG_STATUS_CHANGE_OLD_REPORT:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                            ((MainActivity) getActivity()).showReportOldFragment();
                            break;
                    }
                }
            }
        });
    }

    // 更新申请时间
    final void updateApplyForTime() {
        // Sends newApplyForTime for the login name and maps the result to three codes: timeout,
        // success or failure; only success navigates, through pendingStatus.
        Request request = RequestReportFactory.doUpdateApplyForTime(new RequestCallback() {

            @Override
            public void onResponse(Request request, byte[] data) {
                if (request.isExpired()) {
                    Message message = new Message();
                    message.what = MSG_UPDATE_TIME_OUT;
                    handler.sendMessage(message);
                } else {
                    ResponseCreateReportData responseData = new ResponseCreateReportData();
                    responseData.parse(data);
                    if (responseData.isSuccess()) {
                        Message message = new Message();
                        message.what = MSG_UPDATE_TIME_SUCCESS;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MSG_UPDATE_TIME_FAIL;
                        handler.sendMessage(message);
                    }
                }
            }
        }, userId, userToken, deviceId, loginName, newApplyForTime);
        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Turns the message codes into UI changes on the main looper, so callbacks on any thread can
     * report results by sending a message.
     */
    final class UpdateUIHandler extends Handler {
        public UpdateUIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is gone or finishing are dropped before any
            // view or fragment-manager call.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Every message that gets this far restores the button and progress bar first,
            // including the no-op codes, so no code path needs to do it again.
            progressBar.setVisibility(View.INVISIBLE);
            viewScheduleButton.setEnabled(true);

            switch (msg.what) {
                case MSG_UPDATE_TIME_OUT:
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_update_apply_for_time_out)).show(getFragmentManager(), null);
                    break;
                case MSG_UPDATE_TIME_SUCCESS:
                    // Runs after updateApplyForTime succeeds; pendingStatus still holds the
                    // apply-fail code set before the hint was confirmed, and any other value leads
                    // to no navigation.
                    if (pendingStatus == MSG_APPLY_FAIL_NONE_REPORT) {
                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                        ((MainActivity) getActivity()).showNoneReportFragment();
                    }
                    if (pendingStatus == MSG_APPLY_FAIL_OLD_REPORT) {
                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                        ((MainActivity) getActivity()).showReportOldFragment();
                    }
                    break;
                case MSG_UPDATE_TIME_FAIL:
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_update_apply_for_time_fail)).show(getFragmentManager(), null);
                    break;
                case MSG_VERIFY_TIME_OUT:
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_verify_time_out)).show(getFragmentManager(), null);
                    break;
                case MSG_OVERDUE_NONE_REPORT:
                    // Each confirm-gated case stores its code and sets the flag before showing the
                    // hint, so the confirm listener acts on this result and not on an earlier one.
                    pendingStatus = MSG_OVERDUE_NONE_REPORT;
                    hasPendingStatus = true;
                    // The hint confirm listener is registered again before each gated hint is
                    // shown.
                    registerHintConfirmListener();
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_currently_apply_for_overdue)).show(getFragmentManager(), null);
                    break;
                case MSG_OVERDUE_OLD_REPORT:
                    pendingStatus = MSG_OVERDUE_OLD_REPORT;
                    hasPendingStatus = true;
                    registerHintConfirmListener();
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_currently_apply_for_overdue)).show(getFragmentManager(), null);
                    break;
                case MSG_APPLY_FAIL_NONE_REPORT:
                    pendingStatus = MSG_APPLY_FAIL_NONE_REPORT;
                    hasPendingStatus = true;
                    registerHintConfirmListener();
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_currently_apply_for_fail)).show(getFragmentManager(), null);

                    break;
                case MSG_APPLY_FAIL_OLD_REPORT:
                    pendingStatus = MSG_APPLY_FAIL_OLD_REPORT;
                    hasPendingStatus = true;
                    registerHintConfirmListener();
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_currently_apply_for_fail)).show(getFragmentManager(), null);
                    break;
                case MSG_STATUS_CHANGE_NONE_REPORT:
                    pendingStatus = MSG_STATUS_CHANGE_NONE_REPORT;
                    hasPendingStatus = true;
                    registerHintConfirmListener();
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_status_change)).show(getFragmentManager(), null);
                    break;
                case MSG_STATUS_CHANGE_OLD_REPORT:
                    pendingStatus = MSG_STATUS_CHANGE_OLD_REPORT;
                    hasPendingStatus = true;
                    registerHintConfirmListener();
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_status_change)).show(getFragmentManager(), null);
                    break;
                // A created report navigates without a dialog and records the
                // LOGGED_REPORT_CREATED status first.
                case MSG_REPORT_CREATED:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATED);
                    ((MainActivity) getActivity()).showReportCreatedFragment();
                    break;
                // A query timeout and MSG_NOTHING do nothing past the shared button and
                // progress-bar reset above.
                case MSG_QUERY_TIME_OUT:
                case MSG_NOTHING:
                    break;
                // The old-report screen opened here relies on the report data queryReportOnStart
                // stored before sending this code.
                case MSG_OLD_REPORT:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) getActivity()).showReportOldFragment();
                    break;
                case MSG_NONE_REPORT:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) getActivity()).showNoneReportFragment();
                    break;
                // Any unknown code is treated like having no report: the status is saved as
                // LOGGED_NONE_REPORT and the none-report screen is shown.
                default:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) getActivity()).showNoneReportFragment();
                    break;
            }
        }
    }
}
