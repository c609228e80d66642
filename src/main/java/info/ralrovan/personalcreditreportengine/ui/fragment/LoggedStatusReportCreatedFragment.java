/*
 * Shows the logged-in user's name and masked ID, asks the server about the state of their credit
 * report as soon as the view exists, and moves to another screen based on the answer. Request
 * callbacks mostly post a MSG_* code to UpdateUIHandler on the main looper; its handleMessage
 * re-enables the buttons, hides the progress bar, then navigates, shows a hint or does nothing.
 * The update and view buttons both require identity verification through DialogVerifyFragment.
 * After that, each runs the requester's two-step application (first call, then second call),
 * tagged so that onDestroy can cancel both steps. statusCode and hasPendingDialog are shared by
 * the handler, the requester failure paths and the confirm listener that showHintDialog builds.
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
 * Credentials, device id, report type and report number are read once in onCreate and then reused
 * unchanged by every request this fragment sends, so a change to stored login data only takes
 * effect when a new instance is created.
 */
public class LoggedStatusReportCreatedFragment extends Fragment {

    /**
     * Serves three purposes: the fallback applyForTime when the key is missing from a reply, the
     * starting lastApplyTime, and the value the stored timestamp is reset to on logout. Every
     * response handler branches on whether applyForTime equals this string.
     */
    private static final String DEFAULT_VALUE = "0";
    /**
     * Passed to applyForCreditInfoFirst so that onDestroy can cancel a first-step call that is
     * still pending.
     */
    private static final String APPLY_FOR_CREDIT_FIRST_TAG = LoggedStatusReportCreatedFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    /**
     * Tag for the second application step, cancelled in onDestroy alongside the first-step tag.
     */
    static final String APPLY_FOR_CREDIT_SECOND_TAG = LoggedStatusReportCreatedFragment.class.getName() + ".APPLY_FOR_CREDIT_TWO";

    // 消息状态
    private static final int MSG_IDLE = 0;
    // 未申请
    private static final int MSG_NO_REPORT = 1;
    /**
     * Posted by requestCreditReport when applyForTime is the default and a report object is
     * present. The handler stores LOGGED_REPORT_OLD and opens the report-old screen.
     */
    private static final int MSG_REPORT_OLD = 2;
    /**
     * Posted by requestCreditReport when applyForTime differs from the default. The handler only
     * resets the buttons and progress bar for it, so the user stays on this screen.
     */
    private static final int MSG_EMPTY_RESPONSE = 3;
    // 正在申请超期的征信报告
    private static final int MSG_OVERDUE_APPLY = 4;
    // 已经申请超期的征信报告
    private static final int MSG_OVERDUE_APPLY_RETRY = 5;
    // 正在申请失败的征信报告
    private static final int MSG_APPLY_FAIL = 6;
    // 已经申请失败的征信报告
    private static final int MSG_APPLY_FAIL_RETRY = 7;
    // 正在申请状态变更的征信报告
    private static final int MSG_STATUS_CHANGE = 8;
    // 已经申请状态变更的征信报告
    private static final int MSG_STATUS_CHANGE_RETRY = 9;
    /**
     * Posted only by requestReportAfterLogin when applyForTime differs from the default. The
     * handler stores LOGGED_REPORT_CREATED and opens the authentication code screen.
     */
    private static final int MSG_CREATED = 10;
    // 身份验证超时
    private static final int MSG_VERIFY_TIMEOUT = 11;
    // 申请最新的时间超时
    private static final int MSG_UPDATE_TIMEOUT = 12;
    // 申请状态检查
    private static final int MSG_UPDATE_CHECK = 13;
    // 申请状态检查失败
    private static final int MSG_UPDATE_FAIL = 14;
    // 报告创建中
    private static final int MSG_CREATING = 15;

    /**
     * Package-private like several fields below, and accessed from the anonymous callbacks. These
     * buttons are disabled while a verify-then-request chain is running, and re-enabled by the
     * handler or by a failure path.
     */
    Button updateReportButton;
    Button viewReportButton;
    /**
     * Made visible together with disabling the buttons, and hidden again on every path that
     * re-enables them.
     */
    ProgressBar progressBar;

    private Button logoutButton; // 切换账号

    private TextView nameView; // 姓名
    private TextView idNumberView; // 证件号码
    private TextView nameTitleView; // 姓名标题
    private TextView idNumberTitleView; // 证件号码标题

    /**
     * Real name from AccessLoginInfo; showUserInfo chooses its layout based on whether this is
     * empty.
     */
    private String userName;
    /**
     * After onCreate this holds the masked ID from Tools.maskText, not the raw value. Both the
     * on-screen text and the doUpdateLogaff request use the masked form.
     */
    String idNumber;

    /**
     * Custom header whose right action opens help and whose left action calls MainActivity.exit.
     */
    private Header header;

    /**
     * Filled from AccessData.getAppKey and sent as the first credential argument to every request
     * built here.
     */
    String sessionId;
    String userKey;
    String deviceId;
    /**
     * Together with loginPassword, sent by every doLoginCreditByLoginName query; loginName alone
     * is also shown when neither real name nor ID is stored.
     */
    private String loginName;
    private String loginPassword;
    /**
     * Report type from the engine singleton, forwarded unchanged to each login-name query.
     */
    private int reportType;
    /**
     * Loaded from the stored timestamp, which the logout paths reset to DEFAULT_VALUE.
     */
    private String reportNo;
    /**
     * Set to DEFAULT_VALUE in onCreate and only read by requestReportStatus; nothing in this class
     * reassigns it.
     */
    private String lastApplyTime;

    /**
     * Singleton that runs the two-step application; calls are tagged with the two constants above
     * so they can be cancelled.
     */
    PersonalCreditReportRequester requester;
    /**
     * Its request engine queues every server query; onDestroy calls release on it.
     */
    private NetManager netManager;

    /**
     * Bound to the main looper in onCreate, so handleMessage and all its view updates run on the
     * UI thread, wherever the request callback ran.
     */
    UpdateUIHandler uiHandler;
    // 主题颜色
    private String themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();
    /**
     * Set to true alongside statusCode before each showHintDialog call; this class never sets it
     * back to false.
     */
    boolean hasPendingDialog = false;
    /**
     * Holds the last MSG_* code recorded by the handler or a requester failure. The
     * MSG_UPDATE_CHECK branch reads it to choose between the no-report and report-old screens, and
     * the showHintDialog listener switches on it.
     */
    int statusCode;

    /**
     * Returns the fragment with an empty arguments Bundle. All state it needs is loaded in
     * onCreate from AccessData, AccessLoginInfo, Tools and the engine singleton.
     */
    public static LoggedStatusReportCreatedFragment newInstance(boolean isRetry) {
        LoggedStatusReportCreatedFragment fragment = new LoggedStatusReportCreatedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before the view exists, so every field that onViewCreated and the requests depend on
     * must be set here. That includes the handler, which the first query's callback posts to.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 用户密匙
        sessionId = AccessData.getAppKey(getActivity());
        // Auth id becomes userKey, the second credential passed to each request.
        userKey = AccessData.getAuthId(getActivity());
        // 设备号
        deviceId = Tools.getDeviceId(getActivity());
        // 登录名和登录密码
        loginName = AccessLoginInfo.getLoginName(getActivity());
        // Stored password, resent on every login-name query rather than only once.
        loginPassword = AccessLoginInfo.getPassword(getActivity());
        // Read from the engine at creation time; a later change on the engine does not reach this
        // instance.
        reportType = PersonalCreditReportEngine.getInstance().getReportType();
        // 申请时间
        lastApplyTime = DEFAULT_VALUE;
        // 姓名
        userName = AccessLoginInfo.getRealName(getActivity());
        // 证件号码
        idNumber = AccessLoginInfo.getIdNumber(getActivity());
        // Overwrites the raw ID with its masked form (parameter 4), so no later code here can see
        // the unmasked number.
        idNumber = Tools.maskText(idNumber, 4);
        // 报告序列号
        reportNo = AccessData.getTimeStamp(getActivity());
        // Created before any request is queued; a callback arriving with a null handler would fail
        // when it posts.
        uiHandler = new UpdateUIHandler(Looper.getMainLooper());

        // Shared requester whose pending calls are cancelled by tag in onDestroy rather than by
        // instance.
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

    /**
     * Inflates the layout and caches every view used later. When a theme colour is set, it also
     * recolours the update button text, the view button background and the logout button text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_logged_status_report_created, container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);

        nameView = (TextView) view.findViewById(R.id.kc_pcr_name);
        idNumberView = (TextView) view.findViewById(R.id.kc_pcr_id_number);

        nameTitleView = (TextView) view.findViewById(R.id.kc_pcr_name_title);
        idNumberTitleView = (TextView) view.findViewById(R.id.kc_pcr_id_number_title);

        updateReportButton = (Button) view.findViewById(R.id.kc_pcr_update_report);
        viewReportButton = (Button) view.findViewById(R.id.kc_pcr_view_report);
        logoutButton = (Button) view.findViewById(R.id.kc_pcr_logout);

        progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar);

        // 配置应用主题
        if (!TextUtils.isEmpty(themeColor)) {
            // TextUtils.isEmpty only guards against null or "". Any other value must be a form
            // Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException
            // here.
            updateReportButton.setTextColor(Color.parseColor(themeColor));
            viewReportButton.setBackgroundColor(Color.parseColor(themeColor));
            logoutButton.setTextColor(Color.parseColor(themeColor));
        }

        return view;
    }

    /**
     * Order matters. User info and MainActivity settings are applied, then the first status query
     * is queued, and the button listeners are attached afterwards. Because the handler runs on the
     * main thread, no reply can be handled before this method returns.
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
                // Despite the method's name, this calls MainActivity.exit, which is the only thing
                // goToMainPage does.
                goToMainPage();
            }
        });
        // Fills the name and ID rows before any network reply can replace this screen.
        showUserInfo();
        // Sets the activity's report flags and back type each time the view is created.
        setupMainActivity();

        // Queues the login-name query; its reply may immediately navigate to the no-report or
        // report-old screen.
        requestCreditReport();

        // Builds a hint dialog with the confirm listener while statusCode still holds its default
        // of 0 (MSG_IDLE), for which the listener does nothing.
        showHintDialog();

        // 更新报告
        updateReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update path: verify identity, then run startCreditApplication.
                showVerifyForUpdate();
            }
        });

        // 查看报告
        viewReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View path: verify identity, then run retryCreditApplication, which follows up
                // with a status query.
                showVerifyForView();
            }
        });

        // 退出
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before clearing the logged-in state.
                showLogoutDialog();
            }
        });
    }

    /**
     * Cancels both application steps and releases the network manager before super.onDestroy.
     */
    @Override
    public void onDestroy() {

        requester.cancel(APPLY_FOR_CREDIT_FIRST_TAG);
        requester.cancel(APPLY_FOR_CREDIT_SECOND_TAG);
        netManager.release();

        super.onDestroy();
    }

    // 点击退出按钮
    final void goToMainPage() {
        ((MainActivity)getActivity()).exit();
    }

    // 显示姓名、证件号码
    private void showUserInfo() {
        // Three cases. With a real name, shows name and masked ID. With no name but an ID, shows
        // "***" in place of the name. With neither, relabels the name row as a login-name row,
        // blanks the ID title and shows loginName, leaving idNumberView with its layout text.
        if(!TextUtils.isEmpty(userName)) {
            nameView.setText(userName);
            idNumberView.setText(idNumber);
        } else if(!TextUtils.isEmpty(idNumber)) {
            nameView.setText("***");
            idNumberView.setText(idNumber);
        } else {
            nameTitleView.setText(getResources().getString(R.string.kc_pcr_login_fragment_login_name));
            idNumberTitleView.setText("");
            nameView.setText(loginName);
        }
    }

    /**
     * Applies three activity settings: report-on-destroy true, result message off, and back type
     * KC_PCR_REPORT_CREATING.
     */
    private void setupMainActivity() {
        ((MainActivity) getActivity()).setReportOnDestroy(true);
        ((MainActivity) getActivity()).setUseResultMessage(false);
        ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_REPORT_CREATING);
    }

    // 显示注销弹窗
    final void showLogoutDialog() {
        // The confirm listener is attached right after show(). Since the user's tap is handled on
        // the main thread, it cannot arrive before this method finishes.
        final DialogLogoutFragment dialogLogout = DialogLogoutFragment.getInstance();
        dialogLogout.show(getFragmentManager(), null);
        dialogLogout.setOnConfirmListener(new DialogLogoutFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ((MainActivity) getActivity()).popAllFragments();
                // 设置已登出状态
                AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                ((MainActivity) getActivity()).showMainFragment();
                // Runs after navigating to the main screen; the stored timestamp it resets is what
                // a new instance loads as reportNo.
                AccessData.setTimeStamp(getActivity(), DEFAULT_VALUE);
            }
        });
    }

    // 按登录名查询征信报告
    private void requestCreditReport() {

        // Initial query. Expired request → MSG_IDLE. Success with applyForTime "0" and no report →
        // MSG_NO_REPORT. Success with "0" and a report → MSG_REPORT_OLD. Success with any other
        // applyForTime → MSG_EMPTY_RESPONSE. Failure only resets the views.
        Request creditRequest = RequestReportFactory.doLoginCreditByLoginName(new RequestCallback() {

            @Override
            public void onResponse(Request request, byte[] response) {

                // A timed-out request is not parsed; MSG_IDLE just makes the handler end the busy
                // state.
                if (request.isExpired()) {
                    Message msg = new Message();
                    msg.what = MSG_IDLE;
                    uiHandler.sendMessage(msg);
                    return;
                }

                ResponseCreateReportData responseData = new ResponseCreateReportData();
                responseData.parse(response);
                if (responseData.isSuccess()) {

                    JSONObject data = responseData.getData();
                    // Both reads share one try block. If applyForTime is missing, the exception
                    // also skips the report read. For example, data {"report":{...}} leaves
                    // applyForTime "0" and report null, so the branch below posts MSG_NO_REPORT.
                    String applyForTime = DEFAULT_VALUE;
                    JSONObject report = null;
                    try {
                        applyForTime = data.getString("applyForTime");
                        report = data.getJSONObject("report");
                    } catch (JSONException exception) {}

                    // 查询征信个状态
                    if (applyForTime.equals(DEFAULT_VALUE)) {
                        // report stays null either when the key is absent or when the applyForTime
                        // read threw first.
                        if (report == null) {
                            Message msg = new Message();
                            msg.what = MSG_NO_REPORT;
                            uiHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_REPORT_OLD;
                            uiHandler.sendMessage(msg);
                        }
                    } else {
                        // Any applyForTime other than "0", such as a real time value, takes this
                        // branch regardless of whether a report was parsed.
                        Message msg = new Message();
                        msg.what = MSG_EMPTY_RESPONSE;
                        uiHandler.sendMessage(msg);
                    }
                } else {
                    // 请重试
                    updateReportButton.setEnabled(true);
                    // On an unsuccessful reply the views are reset directly instead of through
                    // uiHandler, so no navigation happens and both buttons can be pressed again.
                    viewReportButton.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, sessionId, userKey, deviceId, loginName, loginPassword, reportType, reportNo);
        // Only queued here; the callback above runs when the engine delivers the reply.
        netManager.getRequestEngine().addRequest(creditRequest);
    }

    // 更新征信报告身份验证
    final void showVerifyForUpdate() {
        // Disables the buttons only after verification succeeds. A failed verification leaves them
        // enabled and shows the returned reason as the hint message.
        final DialogVerifyFragment dialogVerify = DialogVerifyFragment.newInstance();
        dialogVerify.show(getFragmentManager(), null);
        dialogVerify.setOnLoggedListener(new DialogVerifyFragment.OnLoggedListener() {
            @Override
            public void onLoggedIn(boolean success, String reasion, int errorCode) {
                if(success) {
                    // The buttons stay disabled until a startCreditApplication callback re-enables
                    // them.
                    updateReportButton.setEnabled(false);
                    viewReportButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    startCreditApplication();
                } else {
                    // The reason string from the verify dialog is shown as-is, with no fallback if
                    // it is empty.
                    String title      = getString(R.string.kc_pcr_title);
                    String message    = reasion;
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                }
            }
        });
    }

    // 查看征信报告身份验证
    final void showVerifyForView() {
        // Same verification dialog as the update path, but success continues into
        // retryCreditApplication. On failure, the hint's confirm action depends on errorCode.
        final DialogVerifyFragment dialogVerify = DialogVerifyFragment.newInstance();
        dialogVerify.show(getFragmentManager(), null);
        dialogVerify.setOnLoggedListener(new DialogVerifyFragment.OnLoggedListener() {
            @Override
            public void onLoggedIn(boolean success, String reasion, final int errorCode) {
                if (success) {
                    // Disabled here and re-enabled either by a second-step failure or by the
                    // handler once the follow-up status query replies.
                    updateReportButton.setEnabled(false);
                    viewReportButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    retryCreditApplication();
                } else {
                    String title      = getString(R.string.kc_pcr_title);
                    String message    = reasion;
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Only errorCode 26 and 1 cause any action on confirm. Both pop all
                            // fragments, store LOGOUT, show the main fragment and reset the
                            // timestamp; 26 also sends doUpdateLogaff. Any other code just closes
                            // the hint.
                            if (errorCode == 26 || errorCode == 1) {
                                if(errorCode == 26) {
                                    ((MainActivity) getActivity()).popAllFragments();
                                    // 设置已登出状态
                                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                                    ((MainActivity) getActivity()).showMainFragment();
                                    AccessData.setTimeStamp(getActivity(), DEFAULT_VALUE);
                                    // Sent after navigation has already happened, using the masked
                                    // idNumber. Its callback changes neither the UI nor the stored
                                    // state.
                                    Request request = RequestReportFactory.doUpdateLogaff(new RequestCallback() {
                                        @Override
                                        public void onResponse(Request request, byte[] data) {
                                            ResponseCreateReportData respReport = new ResponseCreateReportData();
                                            respReport.parse(data);
                                            if (respReport.isSuccess()) {
                                                JSONObject responseJSON = respReport.getData();
                                                responseJSON.optInt("success");
                                            }
                                        }
                                    }, sessionId, userKey, deviceId, idNumber, "", "1");
                                    NetManager.getInstance().getRequestEngine().addRequest(request);
                                }
                                if(errorCode == 1) {
                                    ((MainActivity) getActivity()).popAllFragments();
                                    // 设置已登出状态
                                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                                    ((MainActivity) getActivity()).showMainFragment();
                                    AccessData.setTimeStamp(getActivity(), DEFAULT_VALUE);
                                }
                            }
                        }
                    });
                    hint.show(getFragmentManager(), null);
                }
            }
        });
    }

    // 更新征信报告
    final void startCreditApplication() {
        // Two-step chain: a successful first call passes tagTwo, tagThree and captcha into the
        // second call. On the second step, both success and the existing-report callback re-enable
        // the views and open ApplyForCreditInfoFragment. Failures show the generic request error.
        requester.applyForCreditInfoFirst(
                new ApplyForCreditInfoFirstListener() {

                    @Override
                    public void onRequestingSucceed(String tagTwo, String tagThree, String captcha) {
                        requester.applyForCreditInfoSecond(
                                new ApplyForCreditInfoSecondListener() {

                                    @Override
                                    public void onRequestingSucceed(String reportSN, String applyTime, String[] guarantyCompanyNames, String[] guarantyCompanyRoles,
                                                                    String[] creditCardCompanyNames, String[] cardNumbers, String[] creditCompanyNames,
                                                                    String[] relatedPersonIDTypes, String[] relatedPersonIDs) {

                                        // The second step's result values are ignored; only the
                                        // views and navigation change.
                                        updateReportButton.setEnabled(true);
                                        viewReportButton.setEnabled(true);
                                        progressBar.setVisibility(View.INVISIBLE);

                                        ((MainActivity) getActivity()).showApplyForCreditInfoFragment();
                                    }

                                    @Override
                                    public void onRequestingFail(int errorCode) {
                                        updateReportButton.setEnabled(true);
                                        viewReportButton.setEnabled(true);
                                        progressBar.setVisibility(View.INVISIBLE);

                                        // Generic error, used whatever errorCode the second step
                                        // reports.
                                        String title = getString(R.string.kc_pcr_title);
                                        String message = getString(R.string.kc_pcr_request_error);
                                        DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                                        hint.show(getFragmentManager(), null);
                                    }

                                    @Override
                                    public void onExisteCreditInfo(String reportSN, String applyTime, String captcha) {
                                        updateReportButton.setEnabled(true);
                                        viewReportButton.setEnabled(true);
                                        progressBar.setVisibility(View.INVISIBLE);

                                        ((MainActivity) getActivity()).showApplyForCreditInfoFragment();
                                    }
                                },
                                tagTwo, tagThree, captcha, APPLY_FOR_CREDIT_SECOND_TAG);
                    }

                    @Override
                    public void onRequestingFail(int errorCode) {
                        // Views are reset before the error code is examined, so both branches
                        // below leave the buttons usable.
                        updateReportButton.setEnabled(true);
                        viewReportButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);

                        // Records MSG_CREATING and sets the pending flag before showHintDialog,
                        // whose listener maps MSG_CREATING to LOGGED_REPORT_CREATING and the
                        // report-creating screen. The user sees the status-change hint.
                        if(errorCode == 5) { // 如果是申请中
                            statusCode = MSG_CREATING;
                            hasPendingDialog = true;
                            showHintDialog();
                            String title = getString(R.string.kc_pcr_title);
                            String message = getString(R.string.kc_pcr_status_change);
                            DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                            hint.show(getFragmentManager(), null);
                        } else {
                            // Any first-step code other than 5 gets the generic request error.
                            String title = getString(R.string.kc_pcr_title);
                            String message = getString(R.string.kc_pcr_request_error);
                            DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                            hint.show(getFragmentManager(), null);
                        }
                    }
                },
                APPLY_FOR_CREDIT_FIRST_TAG);
    }

    // 查看征信报告
    final void retryCreditApplication() {
        // Same two-step chain as startCreditApplication, but the outcomes differ. Second-step
        // success goes to requestReportAfterVerify, and an existing report goes to
        // requestReportAfterLogin. In both cases the buttons stay disabled until that query's
        // handler message resets them.
        requester.applyForCreditInfoFirst(
                new ApplyForCreditInfoFirstListener() {

                    @Override
                    public void onRequestingSucceed(String tagTwo, String tagThree, String captcha) {
                        requester.applyForCreditInfoSecond(
                                new ApplyForCreditInfoSecondListener() {

                                    @Override
                                    public void onRequestingSucceed(String reportSN, String applyTime, String[] guarantyCompanyNames, String[] guarantyCompanyRoles,
                                                                    String[] creditCardCompanyNames, String[] cardNumbers, String[] creditCompanyNames,
                                                                    String[] relatedPersonIDTypes, String[] relatedPersonIDs) {

                                        // Views are not reset here; the handler does it when the
                                        // follow-up query's message arrives.
                                        requestReportAfterVerify();
                                    }

                                    @Override
                                    public void onRequestingFail(int errorCode) {

                                        // Only the second-step failure resets the views directly
                                        // on this path.
                                        updateReportButton.setEnabled(true);
                                        viewReportButton.setEnabled(true);
                                        progressBar.setVisibility(View.INVISIBLE);

                                        String title = getString(R.string.kc_pcr_title);
                                        String message = getString(R.string.kc_pcr_request_error);
                                        DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                                        hint.show(getFragmentManager(), null);
                                    }

                                    @Override
                                    public void onExisteCreditInfo(String reportSN, String applyTime, String captcha) {
                                        // An existing report is checked with the login-name query
                                        // that can lead to MSG_CREATED.
                                        requestReportAfterLogin();
                                    }
                                },
                                tagTwo, tagThree, captcha, APPLY_FOR_CREDIT_SECOND_TAG);
                    }

                    @Override
                    public void onRequestingFail(int errorCode) {
                        // First-step failure handling is identical to startCreditApplication,
                        // including the MSG_CREATING case for code 5.
                        updateReportButton.setEnabled(true);
                        viewReportButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);

                        if(errorCode == 5) { // 如果是申请中
                            statusCode = MSG_CREATING;
                            hasPendingDialog = true;
                            showHintDialog();
                            String title = getString(R.string.kc_pcr_title);
                            String message = getString(R.string.kc_pcr_status_change);
                            DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                            hint.show(getFragmentManager(), null);
                        } else {
                            String title = getString(R.string.kc_pcr_title);
                            String message = getString(R.string.kc_pcr_request_error);
                            DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                            hint.show(getFragmentManager(), null);
                        }
                    }
                },
                APPLY_FOR_CREDIT_FIRST_TAG);
    }

    // 验证后查询报告状态
    final void requestReportAfterVerify() {

        // Four-way mapping on success. applyForTime "0" with no report → MSG_OVERDUE_APPLY. "0"
        // with a report → save it, then MSG_OVERDUE_APPLY_RETRY. Any other time with no report →
        // MSG_APPLY_FAIL. Any other time with a report → save it, then MSG_APPLY_FAIL_RETRY.
        Request creditRequest = RequestReportFactory.doLoginCreditByLoginName(new RequestCallback() {

            @Override
            public void onResponse(Request request, byte[] response) {

                // Unlike the initial query, an expired request here shows the verify-timeout hint.
                if (request.isExpired()) {
                    Message msg = new Message();
                    msg.what = MSG_VERIFY_TIMEOUT;
                    uiHandler.sendMessage(msg);
                    return;
                }

                ResponseCreateReportData responseData = new ResponseCreateReportData();
                responseData.parse(response);
                if (responseData.isSuccess()) {

                    JSONObject data = responseData.getData();
                    // The same shared-try rule applies: if applyForTime is missing, report stays
                    // null even when the reply has one.
                    String applyForTime = DEFAULT_VALUE;
                    JSONObject report = null;
                    try {
                        applyForTime = data.getString("applyForTime");
                        report = data.getJSONObject("report");
                    } catch (JSONException exception) {}

                    if (applyForTime.equals(DEFAULT_VALUE)) {

                        if (report == null) {
                            Message msg = new Message();
                            msg.what = MSG_OVERDUE_APPLY;
                            uiHandler.sendMessage(msg);
                        } else {
                            // The report JSON is persisted before the message is posted, so it is
                            // already stored when the handler reacts.
                            AccessData.setReportData(getActivity(), report.toString());
                            Message msg = new Message();
                            msg.what = MSG_OVERDUE_APPLY_RETRY;
                            uiHandler.sendMessage(msg);
                        }
                    } else {
                        // 已申请
                        if (report == null) {
                            Message msg = new Message();
                            msg.what = MSG_APPLY_FAIL;
                            uiHandler.sendMessage(msg);
                        } else {
                            AccessData.setReportData(getActivity(), report.toString());
                            Message msg = new Message();
                            msg.what = MSG_APPLY_FAIL_RETRY;
                            uiHandler.sendMessage(msg);
                        }
                    }
                } else {
                    // 请重试
                    updateReportButton.setEnabled(true);
                    viewReportButton.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, sessionId, userKey, deviceId, loginName, loginPassword, reportType, reportNo);
        // Reuses the same login-name request as the initial query; only the message mapping
        // differs.
        netManager.getRequestEngine().addRequest(creditRequest);
    }

    // 报告已存在时查询报告状态
    final void requestReportAfterLogin() {

        // On success: applyForTime "0" with no report → MSG_STATUS_CHANGE; "0" with a report →
        // save it, then MSG_STATUS_CHANGE_RETRY. Any other time → MSG_CREATED, with the report not
        // stored.
        Request creditRequest = RequestReportFactory.doLoginCreditByLoginName(new RequestCallback() {

            @Override
            public void onResponse(Request request, byte[] response) {

                // Expiry here is also reported as a verify timeout.
                if (request.isExpired()) {
                    Message msg = new Message();
                    msg.what = MSG_VERIFY_TIMEOUT;
                    uiHandler.sendMessage(msg);
                    return;
                }

                ResponseCreateReportData responseData = new ResponseCreateReportData();
                responseData.parse(response);
                if (responseData.isSuccess()) {

                    JSONObject data = responseData.getData();
                    String applyForTime = DEFAULT_VALUE;
                    JSONObject report = null;
                    try {
                        applyForTime = data.getString("applyForTime");
                        report = data.getJSONObject("report");
                    } catch (JSONException exception) {}

                    if (applyForTime.equals(DEFAULT_VALUE)) {

                        if (report == null) {
                            Message msg = new Message();
                            msg.what = MSG_STATUS_CHANGE;
                            uiHandler.sendMessage(msg);
                        } else {
                            // Saved the same way as in requestReportAfterVerify before the retry
                            // code is posted.
                            AccessData.setReportData(getActivity(), report.toString());
                            Message msg = new Message();
                            msg.what = MSG_STATUS_CHANGE_RETRY;
                            uiHandler.sendMessage(msg);
                        }
                    } else {
                        // A non-default applyForTime is treated as a created report and leads to
                        // the authentication code screen.
                        Message msg = new Message();
                        msg.what = MSG_CREATED;
                        uiHandler.sendMessage(msg);
                    }
                } else {
                    // 请重试
                    updateReportButton.setEnabled(true);
                    viewReportButton.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, sessionId, userKey, deviceId, loginName, loginPassword, reportType, reportNo);
        netManager.getRequestEngine().addRequest(creditRequest);
    }

    // 查询状态
    final void requestReportStatus() {

        // Sends doUpdateApplyForTime with lastApplyTime. Success → MSG_UPDATE_CHECK, whose outcome
        // depends on the statusCode recorded earlier. Failure → MSG_UPDATE_FAIL. Expiry →
        // MSG_UPDATE_TIMEOUT.
        Request creditRequest = RequestReportFactory.doUpdateApplyForTime(new RequestCallback() {

            @Override
            public void onResponse(Request request, byte[] response) {
                // A timed-out update gets its own message so the user sees the update-timeout
                // hint, not the verify one.
                if (request.isExpired()) {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_TIMEOUT;
                    uiHandler.sendMessage(msg);
                    return;
                }

                ResponseCreateReportData responseData = new ResponseCreateReportData();
                responseData.parse(response);
                // Only isSuccess is checked; the reply data is not read.
                if (responseData.isSuccess()) {

                    Message msg = new Message();
                    msg.what = MSG_UPDATE_CHECK;
                    uiHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_FAIL;
                    uiHandler.sendMessage(msg);
                }
            }
        }, sessionId, userKey, deviceId, loginName, lastApplyTime);
        netManager.getRequestEngine().addRequest(creditRequest);
    }

    // 创建提示对话框并设置确认回调，对话框本身不显示
    private void showHintDialog() {
        // The listener reads hasPendingDialog and statusCode when onConfirm runs, not when this
        // method runs. Codes that only break do nothing. The others store a report status and
        // navigate, or for the two apply-fail codes start requestReportStatus.
        DialogHintFragment hint = DialogHintFragment.getInstance("", "");
        hint.setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // With the flag false, every code is ignored.
                if (hasPendingDialog) {
                    switch (statusCode) {
                        case MSG_IDLE:
                            break;
                        case MSG_NO_REPORT:
                            break;
                        case MSG_REPORT_OLD:
                            break;
                        case MSG_EMPTY_RESPONSE:
                            break;
                        case MSG_OVERDUE_APPLY:
                            // 跳至未生成征信报告界面
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                            ((MainActivity) getActivity()).showNoneReportFragment();
                            break;
                        case MSG_OVERDUE_APPLY_RETRY:
                            // 跳至征信报告过期界面
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                            ((MainActivity) getActivity()).showReportOldFragment();
                            break;
                        case MSG_APPLY_FAIL:
                            // 更新申请状态
                            requestReportStatus();
                            // The buttons are disabled after the query is queued; the handler
                            // re-enables them on whatever reply arrives.
                            progressBar.setVisibility(View.VISIBLE);
                            updateReportButton.setEnabled(false);
                            viewReportButton.setEnabled(false);
                            break;
                        case MSG_APPLY_FAIL_RETRY:
                            // 更新申请状态
                            requestReportStatus();
                            // The retry variant starts the same status query; MSG_UPDATE_CHECK
                            // later tells the two variants apart through statusCode.
                            progressBar.setVisibility(View.VISIBLE);
                            updateReportButton.setEnabled(false);
                            viewReportButton.setEnabled(false);
                            break;
                        case MSG_STATUS_CHANGE:
                            // 跳转至未生成征信报告界面
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                            ((MainActivity) getActivity()).showNoneReportFragment();
                            break;
                        case MSG_STATUS_CHANGE_RETRY:
                            // 跳至征信报告过期界面
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                            ((MainActivity) getActivity()).showReportOldFragment();
                            break;
                        case MSG_CREATED:
                            break;
                        case MSG_UPDATE_TIMEOUT:
                            break;
                        case MSG_UPDATE_CHECK:
                            break;
                        case MSG_UPDATE_FAIL:
                            break;
                        // The only branch that handles MSG_CREATING, the code set by a first-step
                        // failure with code 5.
                        case MSG_CREATING: {
                            AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATING);
                            ((MainActivity) getActivity()).showReportCreatingFragment();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the looper given in onCreate (the main looper) and is the single place where most
     * query outcomes become UI changes.
     */
    final class UpdateUIHandler extends Handler {
        public UpdateUIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message ends the busy state first, so even no-op codes such as MSG_IDLE and
            // MSG_EMPTY_RESPONSE leave the buttons usable.
            updateReportButton.setEnabled(true);
            viewReportButton.setEnabled(true);
            progressBar.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case MSG_IDLE:
                    break;
                case MSG_NO_REPORT:
                    // Stores the status before navigating, so the next screen and later launches
                    // see LOGGED_NONE_REPORT.
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) getActivity()).showNoneReportFragment();
                    break;
                case MSG_REPORT_OLD:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) getActivity()).showReportOldFragment();
                    break;
                case MSG_EMPTY_RESPONSE:
                    break;
                // Pattern shared by the next five blocks: record the code in statusCode, set the
                // pending flag, rebuild the confirm listener through showHintDialog, then show a
                // visible hint with the matching message.
                case MSG_OVERDUE_APPLY: {
                    statusCode = MSG_OVERDUE_APPLY;
                    hasPendingDialog = true;
                    showHintDialog();
                    String title = getString(R.string.kc_pcr_title);
                    String message = getString(R.string.kc_pcr_currently_apply_for_overdue);
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                    break;
                }
                // The overdue message is reused; only the recorded code differs from the case
                // above, and that changes which screen the listener maps to.
                case MSG_OVERDUE_APPLY_RETRY: {
                    statusCode = MSG_OVERDUE_APPLY_RETRY;
                    hasPendingDialog = true;
                    showHintDialog();
                    String title = getString(R.string.kc_pcr_title);
                    String message = getString(R.string.kc_pcr_currently_apply_for_overdue);
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                    break;
                }
                // Recording MSG_APPLY_FAIL here is what lets MSG_UPDATE_CHECK later choose the
                // no-report screen.
                case MSG_APPLY_FAIL: {
                    statusCode = MSG_APPLY_FAIL;
                    hasPendingDialog = true;
                    showHintDialog();
                    String title = getString(R.string.kc_pcr_title);
                    String message = getString(R.string.kc_pcr_currently_apply_for_fail);
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                    break;
                }
                // Recording MSG_APPLY_FAIL_RETRY lets MSG_UPDATE_CHECK later choose the report-old
                // screen.
                case MSG_APPLY_FAIL_RETRY: {
                    statusCode = MSG_APPLY_FAIL_RETRY;
                    hasPendingDialog = true;
                    showHintDialog();
                    String title = getString(R.string.kc_pcr_title);
                    String message = getString(R.string.kc_pcr_currently_apply_for_fail);
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                    break;
                }
                // Shares the status-change message with the code-5 requester failure.
                case MSG_STATUS_CHANGE: {
                    statusCode = MSG_STATUS_CHANGE;
                    hasPendingDialog = true;
                    showHintDialog();
                    String title = getString(R.string.kc_pcr_title);
                    String message = getString(R.string.kc_pcr_status_change);
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                    break;
                }
                // Same hint as MSG_STATUS_CHANGE; the listener maps this code to the report-old
                // screen.
                case MSG_STATUS_CHANGE_RETRY: {
                    statusCode = MSG_STATUS_CHANGE_RETRY;
                    hasPendingDialog = true;
                    showHintDialog();
                    String title = getString(R.string.kc_pcr_title);
                    String message = getString(R.string.kc_pcr_status_change);
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                    break;
                }
                case MSG_CREATED:
                    // Stores LOGGED_REPORT_CREATED before showing the authentication code screen
                    // with argument true.
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATED);
                    ((MainActivity) getActivity()).showAuthenticationCodeFragment(true);
                    break;
                // Shown for an expiry from either requestReportAfterVerify or
                // requestReportAfterLogin; statusCode is left unchanged.
                case MSG_VERIFY_TIMEOUT: {
                    String title = getString(R.string.kc_pcr_title);
                    String message = getString(R.string.kc_pcr_verify_time_out);
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                    break;
                }
                // Shown when the doUpdateApplyForTime request expires.
                case MSG_UPDATE_TIMEOUT: {
                    String title = getString(R.string.kc_pcr_title);
                    String message = getString(R.string.kc_pcr_update_apply_for_time_out);
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                    break;
                }
                case MSG_UPDATE_CHECK:
                    // Only statusCode MSG_APPLY_FAIL or MSG_APPLY_FAIL_RETRY navigates. For
                    // example, if statusCode is still 0 the update succeeds silently and this
                    // screen stays.
                    if (statusCode == MSG_APPLY_FAIL) {
                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                        ((MainActivity) getActivity()).showNoneReportFragment();
                    }
                    if (statusCode == MSG_APPLY_FAIL_RETRY) {
                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_OLD);
                        ((MainActivity) getActivity()).showReportOldFragment();
                    }
                    break;
                // A failed update shows its own hint and keeps statusCode, so a later successful
                // check can still navigate.
                case MSG_UPDATE_FAIL: {
                    String title = getString(R.string.kc_pcr_title);
                    String message = getString(R.string.kc_pcr_update_apply_for_time_fail);
                    DialogHintFragment hint = DialogHintFragment.getInstance(title, message);
                    hint.show(getFragmentManager(), null);
                    break;
                }
                // Any what value without a case, including MSG_CREATING (15) if it were posted
                // here, stores LOGGED_NONE_REPORT and opens the no-report screen.
                default:
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) getActivity()).showNoneReportFragment();
                    break;
            }
        }
    }

}
