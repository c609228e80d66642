/*
 * Drives the screen for a logged-in user who has no credit report yet. It shows the stored name
 * and identity number, asks the server for the current report state, and lets the user submit an
 * application. Network and requester callbacks post small integer codes to UpdateUIHandler, which
 * runs on the main looper and turns each code into a screen switch, a hint dialog or a follow-up
 * request. The fields reportState and statusChanged carry a decision between those steps: the
 * handler or a first-step failure sets them, and both MSG_APPLY_CONTINUE handling and the confirm
 * listener from showHintDialog read them later. Submitting runs in this order: verify dialog, the
 * two applyForCreditInfo steps of PersonalCreditReportRequester, a status request, and in some
 * cases doUpdateApplyForTime.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each cast of getActivity() to MainActivity in this class assumes that activity hosts the
 * fragment. Any other host throws ClassCastException at the first such cast, which onViewCreated
 * already reaches through initMainActivity.
 */
public class LoggedStatusNoneReportFragment extends Fragment {

    /**
     * Tags that the two requester calls are started with. onDestroy cancels both by these same
     * values, so a change here must keep the start and cancel sides matched.
     */
    private static final String APPLY_FOR_CREDIT_FIRST_TAG = LoggedStatusNoneReportFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    static final String APPLY_FOR_CREDIT_TWO_TAG = LoggedStatusNoneReportFragment.class.getName() + ".APPLY_FOR_CREDIT_TWO";
    /**
     * Copied into applyTime in onCreate and never changed here, so every doUpdateApplyForTime
     * request sends "0". The response parsers compare applyForTime against the same literal "0" to
     * choose their branch.
     */
    private static final String DEFAULT_APPLY_TIME = "0";

    /**
     * Each code serves as a Message.what value for UpdateUIHandler and as a value stored in
     * reportState. Codes 5, 6, 7, 8, 9 and 14 are also the cases of the showHintDialog listener,
     * so renumbering must keep both switches in step.
     */
    private static final int MSG_IDLE = 0;
    private static final int MSG_REPORT_ABSENT = 1;
    private static final int MSG_REPORT_CREATING = 2;
    private static final int MSG_VERIFY_TIMEOUT = 3;
    private static final int MSG_REPORT_PENDING = 4;
    private static final int MSG_STATUS_CHANGED_5 = 5;
    private static final int MSG_REFRESH_APPLY = 6;
    private static final int MSG_STATUS_CHANGED_7 = 7;
    private static final int MSG_STATUS_CHANGED_8 = 8;
    private static final int MSG_STATUS_CHANGED_9 = 9;
    private static final int MSG_REPORT_CREATED = 10;
    private static final int MSG_APPLY_TIMEOUT = 11;
    private static final int MSG_APPLY_CONTINUE = 12;
    private static final int MSG_APPLY_FAIL = 13;
    private static final int MSG_STATUS_CHANGED_14 = 14;


    /**
     * Identity values are read once in onCreate and passed to every RequestReportFactory call.
     * Nothing here reloads them, so later changes to the stored data reach only a new instance.
     */
    String userId;
    String sessionToken;
    String deviceId;
    private String loginName;
    String idNumber;
    private String realName;
    private String applyTime;
    private String channelId;
    private String requestId;
    private int reportType;

    /**
     * Read when the instance is constructed, before onCreate. An empty or null value keeps the
     * layout's colors. A non-empty value must be in a format Color.parseColor accepts, or
     * onCreateView throws IllegalArgumentException.
     */
    private String themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();

    /**
     * Gate for the showHintDialog listener. It stays false until a status-change code is handled
     * or the first step fails with error code 5, so confirming an ordinary hint does nothing.
     */
    boolean statusChanged = false;
    /**
     * Last code that needs a later decision. MSG_APPLY_CONTINUE uses it to pick the next screen,
     * and the hint listener uses it to pick an action. It starts at 0 (MSG_IDLE), which neither
     * switch acts on.
     */
    int reportState;
    UpdateUIHandler uiHandler;
    PersonalCreditReportRequester requester;
    private NetManager netManager;

    private Header header;

    private TextView nameView;
    private TextView idNumberView;
    private TextView nameTitleView;
    private TextView idNumberTitleView;
    Button submitButton;
    private Button logoutButton;

    ProgressBar progressBar;

    /**
     * The empty Bundle is attached so getArguments() on this fragment returns a non-null object.
     */
    public static LoggedStatusNoneReportFragment newInstance() {
        LoggedStatusNoneReportFragment loggedStatusNoneReportFragment = new LoggedStatusNoneReportFragment();
        loggedStatusNoneReportFragment.setArguments(new Bundle());
        return loggedStatusNoneReportFragment;
    }

    /**
     * Loads stored login and access data into fields before any view exists, because onViewCreated
     * sends the first request with them. loginName is filled from AccessLoginInfo.getRealName and
     * realName from getLoginName. showUserInfo and the requests use them exactly as assigned here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginName = AccessLoginInfo.getRealName(getActivity());
        idNumber = AccessLoginInfo.getIdNumber(getActivity());
        // Masking happens before showUserInfo displays the value. It also happens before the
        // doUpdateLogaff request in showVerifyDialog sends idNumber, so that request receives the
        // masked form.
        idNumber = Tools.maskText(idNumber, 4);
        sessionToken = AccessData.getAppKey(getActivity());
        userId = AccessData.getAuthId(getActivity());
        deviceId = Tools.getDeviceId(getActivity());
        realName = AccessLoginInfo.getLoginName(getActivity());
        applyTime = DEFAULT_APPLY_TIME;
        channelId = AccessLoginInfo.getPassword(getActivity());
        reportType = PersonalCreditReportEngine.getInstance().getReportType();
        // The stored time stamp. Both logout paths in this class reset it to "0", so an instance
        // created after a logout sends "0" as requestId.
        requestId = AccessData.getTimeStamp(getActivity());
        // Bound to the main looper so handleMessage can touch views whichever thread posts the
        // message.
        uiHandler = new UpdateUIHandler(Looper.getMainLooper());
        requester = PersonalCreditReportRequester.getInstance();
        netManager = NetManager.getInstance();

    }

    /**
     * Inflates without attaching, because the container adds the view itself. Caches every view
     * the later methods use, and each id must exist in the layout. Otherwise findViewById returns
     * null and a later call throws NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_logged_status_none_report, container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        nameView = (TextView) view.findViewById(R.id.kc_pcr_name);
        idNumberView = (TextView) view.findViewById(R.id.kc_pcr_id_number);
        nameTitleView = (TextView) view.findViewById(R.id.kc_pcr_name_title);
        idNumberTitleView = (TextView) view.findViewById(R.id.kc_pcr_id_number_title);
        submitButton = (Button) view.findViewById(R.id.kc_pcr_submit);
        logoutButton = (Button) view.findViewById(R.id.kc_pcr_logout);
        progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar);

        if (!TextUtils.isEmpty(themeColor)) {
            submitButton.setBackgroundColor(Color.parseColor(themeColor));
            logoutButton.setTextColor(Color.parseColor(themeColor));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Wires the header and buttons and runs setup in order. showUserInfo needs only the cached
     * views. initMainActivity configures the activity for this screen before requestReportStatus
     * starts the first request, whose reply may switch screens.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showHelpFragment();
            }
        });

        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });

        showUserInfo();
        initMainActivity();
        requestReportStatus();
        // Only registers the confirm listener that acts on reportState and statusChanged. At this
        // point statusChanged is still false, so the listener does nothing yet.
        showHintDialog();

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerifyDialog();
            }
        });
    }

    /**
     * Cancels both requester steps by the tags they were started with and releases the network
     * manager, all before super.onDestroy. UpdateUIHandler still checks getActivity() for any
     * message that arrives later.
     */
    @Override
    public void onDestroy() {
        requester.cancel(APPLY_FOR_CREDIT_FIRST_TAG);
        requester.cancel(APPLY_FOR_CREDIT_TWO_TAG);
        netManager.release();
        super.onDestroy();
    }

    /**
     * Used by the header's left button. Closing is delegated to MainActivity.exit.
     */
    final void returnToMain() {
        (((MainActivity) getActivity())).exit();
    }

    /**
     * Picks one of three displays. With a name present, the name and masked id are shown. With no
     * name but an id, the name field shows "***" next to the masked id. With neither, the name
     * title becomes the login-name label, the id title is cleared, and the name field shows
     * realName; idNumberView keeps its layout text.
     */
    private void showUserInfo() {
        if (!TextUtils.isEmpty(loginName)) {
            nameView.setText(loginName);
            idNumberView.setText(idNumber);
        } else if (!TextUtils.isEmpty(idNumber)) {
            nameView.setText("***");
            idNumberView.setText(idNumber);
        } else {
            nameTitleView.setText(getResources().getString(R.string.kc_pcr_login_fragment_login_name));
            idNumberTitleView.setText("");
            nameView.setText(realName);
        }
    }

    /**
     * Sets three MainActivity flags for this screen: report on destroy, no result message, and the
     * back type KC_PCR_NONE_REPORT from PersonalCreditReportListener.BackType.
     */
    private void initMainActivity() {
        (((MainActivity) getActivity())).setReportOnDestroy(true);
        (((MainActivity) getActivity())).setUseResultMessage(false);
        (((MainActivity) getActivity())).setBackType(PersonalCreditReportListener.BackType.KC_PCR_NONE_REPORT);
    }

    /**
     * The listener is set after show(). Confirming clears the back stack, stores LOGOUT, opens the
     * main screen and resets the stored time stamp to "0". showVerifyDialog repeats these four
     * steps for error codes 26 and 1, so a change to logout belongs in all three places.
     */
    final void showLogoutDialog() {
        DialogLogoutFragment dialogLogoutFragment = DialogLogoutFragment.getInstance();
        dialogLogoutFragment.show(getFragmentManager(), null);
        dialogLogoutFragment.setOnConfirmListener(new DialogLogoutFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ((MainActivity) getActivity()).popAllFragments();
                AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                ((MainActivity) getActivity()).showMainFragment();
                AccessData.setTimeStamp(getActivity(), "0");
            }
        });
    }

    /**
     * First status check when the view appears. An expired request posts MSG_IDLE, which only
     * unlocks the controls. On success, applyForTime is read with getString. A missing key
     * therefore throws JSONException, which is caught and leaves "0". "0" posts MSG_REPORT_ABSENT
     * and the user stays here. Any other value posts MSG_REPORT_CREATING, which stores
     * LOGGED_REPORT_CREATING and opens the creating screen.
     */
    private void requestReportStatus() {
        Request request = RequestReportFactory.doLoginCreditByLoginName(new RequestCallback() {
            @Override
            public void onResponse(Request request, byte[] bytes) {
                if (request.isExpired()) {
                    Message message = new Message();
                    message.what = MSG_IDLE;
                    uiHandler.sendMessage(message);
                    return;
                }

                ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                responseCreateReportData.parse(bytes);
                if (responseCreateReportData.isSuccess()) {
                    JSONObject data = responseCreateReportData.getData();
                    String applyForTime = "0";
                    try {
                        applyForTime = data.getString("applyForTime");
                    } catch (JSONException e) {
                    }
                    if (applyForTime.equals("0")) {
                        Message message = new Message();
                        message.what = MSG_REPORT_ABSENT;
                        uiHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MSG_REPORT_CREATING;
                        uiHandler.sendMessage(message);
                    }
                } else {
                    // An unsuccessful response unlocks the controls directly rather than through
                    // uiHandler.
                    progressBar.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(true);
                }
            }
        }, sessionToken, userId, deviceId, realName, channelId, reportType, requestId);

        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * A successful verification locks the submit button and shows progress before the two-step
     * application starts. They stay that way until a handler message or a failure callback unlocks
     * them. A failed verification shows the returned message. Confirming that hint then acts on
     * errorCode: 26 logs out and also sends doUpdateLogaff, 1 logs out only, and any other code
     * just closes the hint.
     */
    final void showVerifyDialog() {
        DialogVerifyFragment dialogVerifyLayoutFragment = DialogVerifyFragment.newInstance();
        dialogVerifyLayoutFragment.show(getFragmentManager(), null);
        dialogVerifyLayoutFragment.setOnLoggedListener(new DialogVerifyFragment.OnLoggedListener() {
            @Override
            public void onLoggedIn(boolean result, String message, final int errorCode) {
                if (result) {
                    submitButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    startApplyForCredit();
                } else {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), message).setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (errorCode == 26) {
                                ((MainActivity) getActivity()).popAllFragments();
                                AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                                ((MainActivity) getActivity()).showMainFragment();
                                AccessData.setTimeStamp(getActivity(), "0");
                                // Queued after the screen has already switched to the main
                                // fragment. It uses the sessionToken, userId, deviceId and masked
                                // idNumber captured in onCreate, plus an empty string and "1".
                                Request request = RequestReportFactory.doUpdateLogaff(new RequestCallback() {
                                    @Override
                                    public void onResponse(Request request, byte[] bytes) {
                                        ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                                        responseCreateReportData.parse(bytes);
                                        if (responseCreateReportData.isSuccess()) {
                                            responseCreateReportData.getData().optInt("success");
                                        }
                                    }

                                }, sessionToken, userId, deviceId, idNumber, "", "1");

                                NetManager.getInstance().getRequestEngine().addRequest(request);
                            }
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
     * Runs the requester's two steps in sequence. The second starts only inside the first's
     * success callback, using the id number, real name and phone number that step returned. These
     * callback parameters shadow the fields of the same names. Second-step success calls
     * requestReport, and onExisteCreditInfo calls requestExistingReport. Both then use the fields,
     * not the returned values.
     */
    final void startApplyForCredit() {
        requester.applyForCreditInfoFirst(new ApplyForCreditInfoFirstListener() {
            @Override
            public void onRequestingSucceed(String idNumber, String realName, String phoneNumber) {
                requester.applyForCreditInfoSecond(new ApplyForCreditInfoSecondListener() {
                    @Override
                    public void onRequestingSucceed(String contractType, String authId, String[] surnames,
                                                    String[] names, String[] portraitPhoneNumbers, String[] relationships,
                                                    String[] workCompanies, String[] workAddresses, String[] workPhoneNumbers) {
                        requestReport();
                    }

                    @Override
                    public void onRequestingFail(int errorCode) {
                        progressBar.setVisibility(View.INVISIBLE);
                        submitButton.setEnabled(true);
                        DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                                getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                    }

                    @Override
                    public void onExisteCreditInfo(String idNumber, String realName, String phoneNumber) {
                        requestExistingReport();
                    }
                }, idNumber, realName, phoneNumber, APPLY_FOR_CREDIT_TWO_TAG);
            }

            @Override
            public void onRequestingFail(int errorCode) {
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                // First-step error code 5 is recorded as MSG_STATUS_CHANGED_14 with statusChanged
                // set. The showHintDialog listener maps 14 to LOGGED_REPORT_CREATING and the
                // creating screen. Any other code shows only the generic request error.
                if (errorCode == 5) {
                    reportState = MSG_STATUS_CHANGED_14;
                    statusChanged = true;
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_status_change)).show(getFragmentManager(), null);
                } else {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                }
            }
        }, APPLY_FOR_CREDIT_FIRST_TAG);
    }

    /**
     * Status request after a fresh application, branching on applyForTime and effective. "0" with
     * "NO" posts MSG_REPORT_PENDING, which opens the apply-info screen. "0" with any other
     * effective saves the report and posts MSG_STATUS_CHANGED_5. Any other time with "NO" posts
     * MSG_REFRESH_APPLY. Any other time with any other effective saves the report and posts
     * MSG_STATUS_CHANGED_7. Expiry posts MSG_VERIFY_TIMEOUT.
     */
    final void requestReport() {
        Request request = RequestReportFactory.doLoginCreditByLoginName(new RequestCallback() {
            @Override
            public void onResponse(Request request, byte[] bytes) {
                if (request.isExpired()) {
                    Message message = new Message();
                    message.what = MSG_VERIFY_TIMEOUT;
                    uiHandler.sendMessage(message);
                    return;
                }

                ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                responseCreateReportData.parse(bytes);
                if (responseCreateReportData.isSuccess()) {
                    JSONObject data = responseCreateReportData.getData();
                    String applyForTime = "0";
                    JSONObject report = null;
                    String effective = "";
                    try {
                        // optString returns "" for a missing key, so a missing applyForTime counts
                        // as a non-"0" time here, unlike the getString read in
                        // requestReportStatus. If getData() returned null, the
                        // NullPointerException is caught. The defaults "0" and "" then select
                        // MSG_STATUS_CHANGED_5 without saving a report.
                        applyForTime = data.optString("applyForTime");
                        report = data.optJSONObject("report");
                        effective = data.optString("effective");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (applyForTime.equals("0")) {
                        if (effective.equals("NO")) {
                            Message message = new Message();
                            message.what = MSG_REPORT_PENDING;
                            uiHandler.sendMessage(message);
                        } else {
                            // The report is stored before the message is posted, so it is already
                            // saved when the status-change hint appears.
                            if (report != null) {
                                AccessData.setReportData(getActivity(), report.toString());
                            }
                            Message message = new Message();
                            message.what = MSG_STATUS_CHANGED_5;
                            uiHandler.sendMessage(message);
                        }
                    } else {
                        if (effective.equals("NO")) {
                            Message message = new Message();
                            message.what = MSG_REFRESH_APPLY;
                            uiHandler.sendMessage(message);
                        } else {
                            if (report != null) {
                                AccessData.setReportData(getActivity(), report.toString());
                            }
                            Message message = new Message();
                            message.what = MSG_STATUS_CHANGED_7;
                            uiHandler.sendMessage(message);
                        }
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(true);
                }
            }
        }, sessionToken, userId, deviceId, realName, channelId, reportType, requestId);
        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Status request used when the second step reports existing credit info. "0" with "NO" posts
     * MSG_REFRESH_APPLY. "0" with any other effective saves the report and posts
     * MSG_STATUS_CHANGED_9. Any non-"0" applyForTime posts MSG_REPORT_CREATED regardless of
     * effective. The optString and null rules of requestReport apply here too.
     */
    final void requestExistingReport() {
        Request request = RequestReportFactory.doLoginCreditByLoginName(new RequestCallback() {
            @Override
            public void onResponse(Request request, byte[] bytes) {
                if (request.isExpired()) {
                    Message message = new Message();
                    message.what = MSG_VERIFY_TIMEOUT;
                    uiHandler.sendMessage(message);
                    return;
                }

                ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                responseCreateReportData.parse(bytes);
                if (responseCreateReportData.isSuccess()) {
                    JSONObject data = responseCreateReportData.getData();
                    String applyForTime = "0";
                    JSONObject report = null;
                    String effective = "";
                    try {
                        applyForTime = data.optString("applyForTime");
                        report = data.optJSONObject("report");
                        effective = data.optString("effective");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (applyForTime.equals("0")) {
                        if (effective.equals("NO")) {
                            Message message = new Message();
                            message.what = MSG_REFRESH_APPLY;
                            uiHandler.sendMessage(message);
                        } else {
                            if (report != null) {
                                AccessData.setReportData(getActivity(), report.toString());
                            }
                            Message message = new Message();
                            message.what = MSG_STATUS_CHANGED_9;
                            uiHandler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = MSG_REPORT_CREATED;
                        uiHandler.sendMessage(message);
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(true);
                }
            }
        }, sessionToken, userId, deviceId, realName, channelId, reportType, requestId);
        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Creates a hint dialog with empty title and message and registers the listener on it. The
     * listener acts only once statusChanged is true, switching on reportState. Code 5 stores
     * LOGGED_REPORT_OLD and opens the old-report screen. Codes 7 and 6 resend the apply time. Code
     * 8 returns to a none-report screen. Code 9 opens the created screen. Code 14 opens the
     * creating screen. Any other value does nothing.
     */
    private void showHintDialog() {
        DialogHintFragment hintFragment = DialogHintFragment.getInstance("", "");
        hintFragment.setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (statusChanged) {
                    switch (reportState) {
                        case MSG_STATUS_CHANGED_5:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                            ((MainActivity) getActivity()).showReportOldFragment();
                            break;
                        case MSG_STATUS_CHANGED_7:
                            // The controls stay locked until the reply's message reaches
                            // UpdateUIHandler, which unlocks them before acting on it.
                            requestCreateReport();
                            progressBar.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(false);
                            break;
                        case MSG_STATUS_CHANGED_8:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                            ((MainActivity) getActivity()).showNoneReportFragment();
                            break;
                        case MSG_STATUS_CHANGED_9:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATED);
                            ((MainActivity) getActivity()).showReportCreatedFragment();
                            break;
                        case MSG_REFRESH_APPLY:
                            requestCreateReport();
                            progressBar.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(false);
                            break;
                        case MSG_STATUS_CHANGED_14:
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATING);
                            ((MainActivity) getActivity()).showReportCreatingFragment();
                            break;
                    }
                }
            }

        });
    }

    /**
     * Sends doUpdateApplyForTime with applyTime, which is always "0" here. Expiry posts
     * MSG_APPLY_TIMEOUT, success posts MSG_APPLY_CONTINUE, and any other result posts
     * MSG_APPLY_FAIL. reportState must already be set by then. The handler's MSG_REFRESH_APPLY
     * case stores 6 first. The listener's case 7 relies on the 7 stored when MSG_STATUS_CHANGED_7
     * was handled.
     */
    final void requestCreateReport() {
        Request request = RequestReportFactory.doUpdateApplyForTime(new RequestCallback() {

            @Override
            public void onResponse(Request request, byte[] bytes) {
                if (request.isExpired()) {
                    Message message = new Message();
                    message.what = MSG_APPLY_TIMEOUT;
                    uiHandler.sendMessage(message);
                    return;
                }

                ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                responseCreateReportData.parse(bytes);
                if (responseCreateReportData.isSuccess()) {
                    Message message = new Message();
                    message.what = MSG_APPLY_CONTINUE;
                    uiHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_APPLY_FAIL;
                    uiHandler.sendMessage(message);
                }
            }

        }, sessionToken, userId, deviceId, realName, applyTime);
        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * Applies every response outcome on the main looper. Each case reads or writes the outer
     * fragment's fields and views.
     */
    final class UpdateUIHandler extends Handler {
        public UpdateUIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Drops messages that arrive after the fragment is detached or its activity is
            // finishing, since every case below uses getActivity() or fragment resources.
            if (getActivity() == null || (LoggedStatusNoneReportFragment.this.getActivity().isFinishing())) {
                return;
            }

            // Every message first unlocks the controls. A case that starts another request locks
            // them again afterwards, as MSG_REFRESH_APPLY does.
            progressBar.setVisibility(View.INVISIBLE);
            submitButton.setEnabled(true);
            switch (message.what) {
                case MSG_IDLE:
                    //Do nothing
                    break;
                case MSG_REPORT_ABSENT:
                    //Do nothing
                    break;
                case MSG_REPORT_CREATING:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATING);
                    ((MainActivity) getActivity()).showReportCreatingFragment();
                    break;
                // Posted when either post-application status request expires.
                case MSG_VERIFY_TIMEOUT:
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_verify_time_out)).show(getFragmentManager(), null);
                    break;
                case MSG_REPORT_PENDING:
                    ((MainActivity) getActivity()).showApplyForCreditInfoFragment();
                    break;
                // Status-change cases 5, 7, 8 and 9 only record the code and set statusChanged
                // before showing the hint. The actual move happens when the showHintDialog
                // listener reads these fields.
                case MSG_STATUS_CHANGED_5:
                    reportState = MSG_STATUS_CHANGED_5;
                    statusChanged = true;
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_status_change)).show(getFragmentManager(), null);
                    break;
                // Unlike the status-change cases, this one does not wait for the user. It records
                // 6 so MSG_APPLY_CONTINUE can recognise it, relocks the controls just unlocked and
                // sends doUpdateApplyForTime at once. statusChanged keeps its previous value.
                case MSG_REFRESH_APPLY:
                    reportState = MSG_REFRESH_APPLY;
                    progressBar.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(false);
                    requestCreateReport();
                    break;
                case MSG_STATUS_CHANGED_7:
                    reportState = MSG_STATUS_CHANGED_7;
                    statusChanged = true;
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_status_change)).show(getFragmentManager(), null);
                    break;
                case MSG_STATUS_CHANGED_8:
                    reportState = MSG_STATUS_CHANGED_8;
                    statusChanged = true;
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_status_change)).show(getFragmentManager(), null);
                    break;
                case MSG_STATUS_CHANGED_9:
                    reportState = MSG_STATUS_CHANGED_9;
                    statusChanged = true;
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_status_change)).show(getFragmentManager(), null);
                    break;
                // A created report opens the authentication code screen.
                case MSG_REPORT_CREATED:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATED);
                    ((MainActivity) getActivity()).showAuthenticationCodeFragment(true);
                    break;
                case MSG_APPLY_TIMEOUT:
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_update_apply_for_time_out)).show(getFragmentManager(), null);
                    break;
                // Only reportState 6 or 7 leads anywhere. After a refresh (6) the apply-info
                // screen opens. After status change 7 the stored status becomes LOGGED_REPORT_OLD
                // and the old-report screen opens. Any other value leaves the user here with the
                // controls unlocked.
                case MSG_APPLY_CONTINUE:
                    if (reportState == MSG_REFRESH_APPLY) {
                        ((MainActivity) getActivity()).showApplyForCreditInfoFragment();
                    }
                    if (reportState == MSG_STATUS_CHANGED_7) {
                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                        ((MainActivity) getActivity()).showReportOldFragment();
                    }
                    break;
                case MSG_APPLY_FAIL:
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_update_apply_for_time_fail)).show(getFragmentManager(), null);
                    break;
                // A code without its own case resets the stored status to LOGGED_NONE_REPORT and
                // reopens a none-report screen through showNoneReportFragment.
                default:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) getActivity()).showNoneReportFragment();
                    break;
            }
        }

    }

}
