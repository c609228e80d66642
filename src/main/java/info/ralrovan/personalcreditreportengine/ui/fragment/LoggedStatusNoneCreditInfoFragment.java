/*
 * Shows a logged-in user's name and masked ID number on a screen for users with no credit
 * information yet, and lets them request that information, open a report or log out. Stored login
 * and access values are read in onCreate, views are bound and themed in onCreateView, and
 * listeners and host settings are wired in onViewCreated. Updating first asks for verification in
 * a dialog; on success applyForCreditInfo runs a two-stage request through the shared requester,
 * starting the second stage only from the first stage's success callback. Each stage carries a key
 * so onDestroy can cancel it, and every navigation path casts the host to MainActivity.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;
import info.ralrovan.personalcreditreportengine.utils.Tools;

public class LoggedStatusNoneCreditInfoFragment extends Fragment {
    /**
     * Key passed with the first request stage and again to requester.cancel in onDestroy; its
     * prefix comes from LoggedStatusReportOldFragment's class name, not this class.
     */
    private static final String applyForCreditFirstKey = LoggedStatusReportOldFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    /**
     * Key for the second request stage; unlike the first key it is package-visible.
     */
    static final String applyForCreditTwoKey = LoggedStatusReportOldFragment.class.getName() + ".APPLY_FOR_CREDIT_TWO";
    private String userName;
    /**
     * Holds the raw ID number only briefly in onCreate, then its masked form; that masked text is
     * what the screen shows and what the logoff request sends.
     */
    String maskedIdNumber;
    private String accountName;
    /**
     * Read once when the fragment is constructed; a null or empty value leaves the layout's
     * default colors in place.
     */
    private String themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();
    private Header header;
    private TextView nameView;
    private TextView idNumberView;
    private TextView nameTitleView;
    private TextView idNumberTitleView;
    Button updateReportButton;
    Button viewReportButton;
    private Button logoutButton;
    ProgressBar progressBar;
    PersonalCreditReportRequester requester;
    String deviceId;
    /**
     * Set from AccessData.getAppKey in onCreate; sent with userKey and deviceId only in the logoff
     * request built for error code 26.
     */
    String accessToken;
    String userKey;

    public LoggedStatusNoneCreditInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is always empty.
     */
    public static LoggedStatusNoneCreditInfoFragment newInstance() {
        LoggedStatusNoneCreditInfoFragment fragment = new LoggedStatusNoneCreditInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values are loaded before any view exists so that showUserInfo, called from
        // onViewCreated, can use them.
        userName = AccessLoginInfo.getRealName(getActivity());
        maskedIdNumber = AccessLoginInfo.getIdNumber(getActivity());
        // The raw number is overwritten here, so the fragment keeps no unmasked copy.
        maskedIdNumber = Tools.maskText(maskedIdNumber, 4);
        accountName = AccessLoginInfo.getLoginName(getActivity());
        accessToken = AccessData.getAppKey(getActivity());
        userKey = AccessData.getAuthId(getActivity());
        deviceId = Tools.getDeviceId(getActivity());
        // The same requester instance both starts the stages in applyForCreditInfo and cancels
        // them in onDestroy.
        requester = PersonalCreditReportRequester.getInstance();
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
        View rootView = inflater.inflate(R.layout.kc_pcr_fragment_logged_status_none_credit_info, container, false);
        header = (Header) rootView.findViewById(R.id.kc_pcr_header);
        nameView = (TextView) rootView.findViewById(R.id.kc_pcr_name);
        idNumberView = (TextView) rootView.findViewById(R.id.kc_pcr_id_number);
        nameTitleView = (TextView) rootView.findViewById(R.id.kc_pcr_name_title);
        idNumberTitleView = (TextView) rootView.findViewById(R.id.kc_pcr_id_number_title);
        updateReportButton = (Button) rootView.findViewById(R.id.kc_pcr_update_report);
        viewReportButton = (Button) rootView.findViewById(R.id.kc_pcr_view_report);
        logoutButton = (Button) rootView.findViewById(R.id.kc_pcr_logout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.kc_pcr_progressbar);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so any
        // non-empty theme color must be a valid color string.
        if (!TextUtils.isEmpty(themeColor)) {
            updateReportButton.setTextColor(Color.parseColor(themeColor));
            viewReportButton.setBackgroundColor(Color.parseColor(themeColor));
            logoutButton.setTextColor(Color.parseColor(themeColor));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The right header button opens help through the host; the left one exits through goBack.
        header.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                activity.showHelpFragment();
            }
        });
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Must run while attached, because it casts getActivity() to MainActivity.
        setupMainActivityBar();
        showUserInfo();
        updateReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerifyDialog();
            }
        });
        viewReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReport();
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
        // Both stage keys are cancelled regardless of which stage, if any, is still running.
        requester.cancel(applyForCreditFirstKey);
        requester.cancel(applyForCreditTwoKey);
        super.onDestroy();
    }


    /**
     * Leaving this screen exits the whole host activity rather than popping back to an earlier
     * fragment.
     */
    final void goBack() {
        ((MainActivity)getActivity()).exit();
    }

    /**
     * Marks the host as showing the no-credit-info screen, which sets the back type the host
     * reports through PersonalCreditReportListener.
     */
    private void setupMainActivityBar() {
        ((MainActivity)getActivity()).setReportOnDestroy(true);
        ((MainActivity)getActivity()).setUseResultMessage(false);
        ((MainActivity)getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_NONE_CREDIT_INFO);
    }

    /**
     * Chooses among three displays: with a real name, name and masked ID; with no name but a
     * masked ID, "***" and the ID; with neither, the name title becomes the login-name label, the
     * ID title is cleared and the account name fills the name field.
     */
    private void showUserInfo() {
        if (!TextUtils.isEmpty(userName)) {
            nameView.setText(userName);
            idNumberView.setText(maskedIdNumber);
        } else if (!TextUtils.isEmpty(maskedIdNumber)) {
            nameView.setText("***");
            idNumberView.setText(maskedIdNumber);
        } else {
            nameTitleView.setText(getResources().getString(R.string.kc_pcr_login_fragment_login_name));
            idNumberTitleView.setText("");
            nameView.setText(accountName);
        }
    }

    /**
     * On confirm the fragment stack is cleared, the status set to LOGOUT, the main fragment shown
     * and the timestamp reset to "0"; the same sequence recurs for error codes 26 and 1 in
     * showVerifyDialog.
     */
    final void showLogoutDialog() {
        DialogLogoutFragment logoutDialog = DialogLogoutFragment.getInstance();
        logoutDialog.show(getFragmentManager(), null);
        logoutDialog.setOnConfirmListener(new DialogLogoutFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                MainActivity activity = (MainActivity) getActivity();
                activity.popAllFragments();
                AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                activity.showMainFragment();
                AccessData.setTimeStamp(getActivity(), "0");
            }
        });
    }

    /**
     * Only the extra's key carries meaning here; its value is an empty string.
     */
    final void openReport() {
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra("display_report", "");
        startActivity(intent);
    }

    /**
     * Verification gates the update: only a successful login starts applyForCreditInfo, and a
     * failure shows a hint whose confirm action depends on the error code.
     */
    final void showVerifyDialog() {
        DialogVerifyFragment verifyDialog = DialogVerifyFragment.newInstance();
        verifyDialog.show(getFragmentManager(), null);
        verifyDialog.setOnLoggedListener(new DialogVerifyFragment.OnLoggedListener() {
            @Override
            public void onLoggedIn(boolean isSuccess, String errorMsg, final int errorCode) {
                // Both buttons stay disabled and the progress bar visible until one of the stage
                // callbacks in applyForCreditInfo restores them, which blocks a second request
                // while one is running.
                if (isSuccess) {
                    updateReportButton.setEnabled(false);
                    viewReportButton.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    applyForCreditInfo();
                } else {
                    DialogHintFragment dialog = DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), errorMsg);
                    dialog.setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Error code 26 runs the logout sequence and also sends a logoff
                            // request; any code other than 26 or 1 only closes the hint.
                            if (errorCode == 26) {
                                MainActivity activity = (MainActivity) getActivity();
                                activity.popAllFragments();
                                AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                                activity.showMainFragment();
                                AccessData.setTimeStamp(getActivity(), "0");

                                // Built from the stored token, auth id, device id and masked ID
                                // number and queued on the shared request engine; nothing on this
                                // screen waits on its response.
                                Request request = RequestReportFactory.doUpdateLogaff(new RequestCallback() {

                                    @Override
                                    public void onResponse(Request request, byte[] data) {
                                        ResponseCreateReportData resp = new ResponseCreateReportData();
                                        resp.parse(data);
                                        if (resp.isSuccess()) {
                                            resp.getData().optInt("success");
                                        }
                                    }
                                }, accessToken, userKey, deviceId, maskedIdNumber, "", "1");
                                NetManager.getInstance().getRequestEngine().addRequest(request);
                            }
                            // Error code 1 performs the same logout sequence as code 26 but sends
                            // no network request.
                            if (errorCode == 1) {
                                MainActivity activity = (MainActivity) getActivity();
                                activity.popAllFragments();
                                AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGOUT);
                                activity.showMainFragment();
                                AccessData.setTimeStamp(getActivity(), "0");
                            }
                        }
                    }).show(getFragmentManager(), null);
                }
            }
        });
    }

    /**
     * Every callback of either stage re-enables the buttons and hides the progress bar before
     * branching. A second-stage success and the existing-info case both set LOGGED_NONE_REPORT and
     * open the no-report fragment; a second-stage failure shows a hint, and a first-stage failure
     * either moves to report creation or shows a hint.
     */
    final void applyForCreditInfo() {
        requester.applyForCreditInfoFirst(new ApplyForCreditInfoFirstListener() {
            @Override
            public void onRequestingSucceed(String encryptedId, String token, String data) {
                // Chained inside the first stage's success so it starts only with the encryptedId,
                // token and data that stage returned.
                requester.applyForCreditInfoSecond(new ApplyForCreditInfoSecondListener() {
                    @Override
                    public void onRequestingSucceed(String encryptedParams, String encryptedKey, String[] branch,
                                                    String[] accountDatas, String[] memberDatas, String[] queryInfoDatas,
                                                    String[] revolveAccounts, String[] dueAccounts, String[] loansBad) {
                        updateReportButton.setEnabled(true);
                        viewReportButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);
                        // The stored status is updated before switching fragments, so the new
                        // fragment starts with LOGGED_NONE_REPORT already saved.
                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                        MainActivity activity = (MainActivity) getActivity();
                        activity.showNoneReportFragment();
                    }

                    @Override
                    public void onRequestingFail(int errorCode) {
                        updateReportButton.setEnabled(true);
                        viewReportButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);
                        // Error code 18 gets the dedicated no-credit-info message; every other
                        // code gets the generic request-error message.
                        if (errorCode == 18) {
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_none_credit_info))
                                    .show(getFragmentManager(), null);
                        } else {
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error))
                                    .show(getFragmentManager(), null);
                        }
                    }

                    // Treated exactly like a successful second stage: same status and same
                    // destination fragment.
                    @Override
                    public void onExisteCreditInfo(String existingId, String existingToken, String existingData) {
                        updateReportButton.setEnabled(true);
                        viewReportButton.setEnabled(true);
                        progressBar.setVisibility(View.INVISIBLE);
                        AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                        MainActivity activity = (MainActivity) getActivity();
                        activity.showNoneReportFragment();
                    }
                }, encryptedId, token, data, applyForCreditTwoKey);
            }

            @Override
            public void onRequestingFail(int errorCode) {
                updateReportButton.setEnabled(true);
                viewReportButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                // Error code 5 is not shown as an error; it switches the status to
                // LOGGED_REPORT_CREATING and opens the report-creating fragment instead.
                if (errorCode == 5) {
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATING);
                    MainActivity activity = (MainActivity) getActivity();
                    activity.showReportCreatingFragment();
                } else {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error))
                            .show(getFragmentManager(), null);
                }
            }
        }, applyForCreditFirstKey);
    }

}
