/*
 * Drives the last step of a sign-in flow: the user enters a phone number, requests a dynamic code,
 * and submits it with the credentials passed in from the earlier step. The obtain button validates
 * the number, starts a 60-second countdown and asks the requester for an activate code. The submit
 * button validates both inputs and calls signIn. On a retry error signIn goes through
 * createReport, which can loop back into signIn; on success it calls requestLogin, which stores
 * the credentials and leads to MainActivity. The form values, token, randomNum, retryCount and the
 * finished flag are fields shared by all these callbacks.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.GetActivateCodeListener;
import com.talk.personalcreditreport.listener.SignInThirdListener;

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
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.SignInActivity;
import info.ralrovan.personalcreditreportengine.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInThirdFragment extends Fragment {

    /**
     * Every key is prefixed with the class name so it cannot clash with other bundle keys or
     * request tags. signInThirdKey and activateCodeKey are also the tags that onDestroy uses to
     * cancel pending requester calls.
     */
    private static final String signInThirdKey = SignInThirdFragment.class.getName() + ".SIGN_IN_THIRD";

    private static final String tokenKey = SignInThirdFragment.class.getName() + ".KEY_TOKEN";
    private static final String methodKey = SignInThirdFragment.class.getName() + ".KEY_METHOD";
    private static final String loginNameKey = SignInThirdFragment.class.getName() + ".KEY_LOGIN_NAME";
    private static final String passwordKey = SignInThirdFragment.class.getName() + ".KEY_PASSWORD";
    private static final String confirmPasswordKey = SignInThirdFragment.class.getName() + ".KEY_CONFIRM_PASSWORD";

    PersonalCreditReportRequester requester;
    private NetManager netManager;
    private Header header;
    EditText phoneNumberEdit;
    EditText dynamicCodeEdit;
    Button obtainCodeButton;
    Button submitButton;
    ProgressBar progressBar;
    static final String activateCodeKey = SignInThirdFragment.class.getName() + ".ACTIVATE_CODE";
    /**
     * Holds the seconds shown on the last countdown tick, as text. It is sent with signInThird, so
     * it is null if no code was requested and keeps its last tick value after the timer ends.
     */
    String countdownSeconds;
    /**
     * Starts as the token from the arguments, but a failed signInThird replaces it with the
     * failure data, so a retry sends the new value.
     */
    String token;
    String method;
    String activateCode;
    String randomNum = "0";// 统一初始化为0
    String loginName;
    String password;
    private String confirmPassword;
    String phoneNumber;
    String dynamicCode;
    /**
     * Counts signIn failures with code 14 that led to createReport. The counter is only
     * incremented, so the limit applies to the whole life of this fragment, not to each submit.
     */
    int retryCount = 0;
    private final int maxRetries = 3;
    /**
     * Read once when the fragment object is created and applied in onCreateView.
     */
    String themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();

    /**
     * Set when the flow ends, either in a sign-in success path or when createReport reports an
     * already registered user. It is read by the confirm listener built in showHintDialog.
     */
    boolean finished = false;

    /**
     * The values go into the arguments bundle rather than into fields, because the framework
     * rebuilds fragments with the no-argument constructor and restores only their arguments.
     * onCreate reads them back.
     */
    public static SignInThirdFragment newInstance(String token, String method, String loginName, String password, String confirmPassword) {
        SignInThirdFragment fragment = new SignInThirdFragment();
        Bundle args = new Bundle();
        args.putString(tokenKey, token);
        args.putString(methodKey, method);
        args.putString(loginNameKey, loginName);
        args.putString(passwordKey, password);
        args.putString(confirmPasswordKey, confirmPassword);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needed by the framework for re-creation; all state comes from the arguments set by
     * newInstance.
     */
    public SignInThirdFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every credential field stays null and is passed as null to the later
        // requests.
        if (getArguments() != null) {
            token = getArguments().getString(tokenKey);
            method = getArguments().getString(methodKey);
            loginName = getArguments().getString(loginNameKey);
            password = getArguments().getString(passwordKey);
            confirmPassword = getArguments().getString(confirmPasswordKey);
        }
        // Both are singletons, shared with the rest of the app, and are used by the click handlers
        // and callbacks below.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up once here and kept in fields, because the click handlers and network
        // callbacks use them after this method returns.
        View rootView = inflater.inflate(R.layout.kc_pcr_fragment_sign_in_third,
                container, false);
        header = (Header) rootView.findViewById(R.id.kc_pcr_header);
        phoneNumberEdit = (EditText) rootView
                .findViewById(R.id.kc_pcr_phone_number);
        dynamicCodeEdit = (EditText) rootView
                .findViewById(R.id.kc_pcr_dynamic_code);
        obtainCodeButton = (Button) rootView
                .findViewById(R.id.kc_pcr_obtain_dynamic_code);
        submitButton = (Button) rootView.findViewById(R.id.kc_pcr_submit);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.kc_pcr_submit_progressbar);

        // An empty theme colour keeps the layout's own button backgrounds. Color.parseColor
        // accepts forms such as "#FF8800" and throws IllegalArgumentException for text it cannot
        // parse.
        if ( !TextUtils.isEmpty(themeColor) ){
            obtainCodeButton.setBackgroundColor(Color.parseColor(themeColor));
            submitButton.setBackgroundColor(Color.parseColor(themeColor));
        }
        return rootView;
    }

    /**
     * The back action casts the host to SignInActivity, so this fragment must be hosted by that
     * activity. Listeners are attached here because the views exist only after onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /*
         * 设置Header
         */
        header.setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SignInActivity) getActivity()).goBack();
            }
        });

        setClickListeners();

        showHintDialog();
    }

    /**
     * Pending requester calls are cancelled by their tags before the network manager is released,
     * so their listeners do not touch views that are being destroyed.
     */
    @Override
    public void onDestroy() {
        requester.cancel(activateCodeKey);
        requester.cancel(signInThirdKey);
        netManager.release();
        super.onDestroy();
    }

    /**
     * 创建提示dialog并设置确认监听（不显示）
     */
    private void showHintDialog() {
        // The listener closes the host activity only when finished is already true. Before that,
        // confirming this dialog does nothing.
        DialogHintFragment dialogHint = DialogHintFragment.getInstance("",
                "");
        dialogHint.setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (finished) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        // Requests a dynamic code for the entered number. The number is stored in the phoneNumber
        // field, which is also what the request sends.
        obtainCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                phoneNumber = phoneNumberEdit.getText().toString().trim();
                // 判断手机号码是否合法
                Pattern p = Pattern.compile("^1\\d{10}$");
                // The pattern accepts exactly eleven digits starting with 1: "13812345678"
                // matches, "1381234567" (ten digits) and "23812345678" do not. Surrounding spaces
                // are removed by trim first.
                Matcher m = p.matcher(phoneNumber);
                // An invalid number shows an error, clears the field and returns before the button
                // is disabled, so no countdown starts and no request is sent.
                if (!m.matches()) {
                    DialogHintFragment dialogHint = DialogHintFragment
                            .getInstance(getString(R.string.kc_pcr_title),
                                    getString(R.string.kc_pcr_phone_number_error_massage));
                    dialogHint.show(getFragmentManager(), null);
                    phoneNumberEdit.getText().clear();
                    return;
                }
                // The button stays disabled for the whole countdown, whatever the outcome of the
                // request, and is re-enabled only in onFinish.
                obtainCodeButton.setEnabled(false);
                new CountDownTimer(60 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The button shows whole seconds left by integer division: 45500 ms left
                        // gives "45". The same text is kept in countdownSeconds for the sign-in
                        // request.
                        obtainCodeButton.setText("" + millisUntilFinished / 1000);
                        countdownSeconds = "" + millisUntilFinished / 1000;
                    }

                    @Override
                    public void onFinish() {
                        obtainCodeButton.setText(R.string.kc_pcr_re_obtain_dynamic_code);
                        obtainCodeButton.setEnabled(true);
                    }
                }.start();
                // The timer is started before this call, so the countdown runs even when the
                // request fails. The request is tagged with activateCodeKey so onDestroy can
                // cancel it.
                requester.getActivateCode(
                        new GetActivateCodeListener() {

                            @Override
                            public void onRequestingSucceed(String data) {
                                // The trimmed code is kept and sent later as the activateCode
                                // argument of signInThird. Until this succeeds, activateCode stays
                                // null.
                                activateCode = data.trim();
                            }

                            @Override
                            public void onRequestingFail(int errorCode) {
                                // Only codes 103 and -1 show a dialog, each with its own message.
                                // Any other error code is silently ignored.
                                if (errorCode == 103) {
                                    DialogHintFragment dialogHint = DialogHintFragment
                                            .getInstance(
                                                    getString(R.string.kc_pcr_title),
                                                    getString(R.string.kc_pcr_get_activate_code_error));
                                    dialogHint.show(getFragmentManager(), null);
                                } else if (errorCode == -1) {
                                    DialogHintFragment dialogHint = DialogHintFragment
                                            .getInstance(
                                                    getString(R.string.kc_pcr_title),
                                                    getString(R.string.kc_pcr_request_error));
                                    dialogHint.show(getFragmentManager(), null);
                                }
                            }
                        }, method, phoneNumber, activateCodeKey);
            }
        });

        // Validates the phone number again, because the field may have been edited after the code
        // was requested, and sends the number found at submit time.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = phoneNumberEdit.getText().toString().trim();
                // Same eleven-digit rule as the obtain button; a failure clears the field and
                // stops before the dynamic code is checked.
                Pattern p = Pattern.compile("^1\\d{10}$");
                Matcher m = p.matcher(phoneNumber);
                if (!m.matches()) {
                    DialogHintFragment dialogHint = DialogHintFragment
                            .getInstance(getString(R.string.kc_pcr_title),
                                    getString(R.string.kc_pcr_phone_number_error_massage));
                    dialogHint.show(getFragmentManager(), null);
                    phoneNumberEdit.getText().clear();
                    return;
                }
                dynamicCode = dynamicCodeEdit.getText().toString().trim();
                // Allows only letters, digits, '-', '_' and '/'. Combined with the length test
                // below, "ab-12_" passes, while "12345" (too short) and "abc 12" (inner space)
                // fail.
                p = Pattern.compile("^[a-zA-Z0-9\\-_/]*$");
                m = p.matcher(dynamicCode);
                boolean isDynamicCodeValid = m.matches();
                // An empty code only shows a message. A non-empty invalid code shows a different
                // message and clears the field.
                if (dynamicCode.length() == 0) {
                    DialogHintFragment dialogHint = DialogHintFragment.getInstance(
                            getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_dynamic_code_empty_error_message));
                    dialogHint.show(getFragmentManager(), null);
                } else if (!isDynamicCodeValid || dynamicCode.length() != 6) {
                    DialogHintFragment dialogHint = DialogHintFragment
                            .getInstance(getString(R.string.kc_pcr_title),
                                    getString(R.string.kc_pcr_dynamic_code_error));
                    dialogHint.show(getFragmentManager(), null);
                    dynamicCodeEdit.getText().clear();
                } else {
                    // The spinner shows and the button is disabled until a sign-in, create or
                    // login callback restores them. signIn receives the loginName field that came
                    // from the arguments.
                    progressBar.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(false);
                    signIn(loginName);
                }
            }
        });
    }

    /**
     * Requests a login name from the server and, on success, retries signIn with the returned
     * name. It sends the current randomNum, which starts as "0" and is replaced by each successful
     * response, so a later retry sends the value from the previous one.
     */
    final void createReport() {

        String appKey = AccessData.getAppKey(getActivity());
        String authId = AccessData.getAuthId(getActivity());
        // All of these values are read from the host activity when the request is built, not when
        // the response arrives.
        String deviceId = Tools.getDeviceId((Context) getActivity());
        String idNumber = AccessLoginInfo.getIdNumber(getActivity());
        String realName = AccessLoginInfo.getRealName(getActivity());

        // The callback returns early if the activity is gone or finishing. An expired request
        // shows the connection-timeout dialog and leaves the spinner and the disabled button as
        // they are.
        Request request = RequestReportFactory.doCreateLoginName(new RequestCallback() {

                                                                     @Override
                                                                     public void onResponse(Request
                                                                                                    request, byte[] data) {
                                                                         if (getActivity() == null || getActivity().isFinishing())
                                                                             return;

                                                                         if (request.isExpired()) {
                                                                             DialogHintFragment dialogHint = DialogHintFragment
                                                                                     .getInstance(
                                                                                             getString(R.string.kc_pcr_title),
                                                                                             getString(R.string.kc_pcr_connection_timeout));
                                                                             dialogHint.show(getFragmentManager(), null);
                                                                         } else {
                                                                             ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                                                                             responseCreateReportData.parse(data);
                                                                             if (responseCreateReportData.isSuccess()) {
                                                                                 JSONObject json = responseCreateReportData.getData();
                                                                                 try {
                                                                                     // getString throws if a key is missing. The
                                                                                     // exception is swallowed, so the fields keep their
                                                                                     // earlier values; a missing randomNum also skips
                                                                                     // reading loginName, because randomNum is read
                                                                                     // first.
                                                                                     randomNum = json.getString("randomNum");
                                                                                     loginName = json.getString("loginName");
                                                                                 } catch (JSONException e) {
                                                                                 }
                                                                                 // A non-empty loginName starts another signIn with
                                                                                 // that name. An empty one ends the flow: it restores
                                                                                 // the button, sets finished and shows the
                                                                                 // already-registered message.
                                                                                 if (!TextUtils.isEmpty(loginName)) {
                                                                                     signIn(loginName);
                                                                                 } else {
                                                                                     progressBar.setVisibility(View.INVISIBLE);
                                                                                     submitButton.setEnabled(true);
                                                                                     finished = true;
                                                                                     DialogHintFragment dialogHint = DialogHintFragment
                                                                                             .getInstance(getString(R.string.kc_pcr_title),
                                                                                                     getString(R.string.kc_pcr_has_been_registered));
                                                                                     dialogHint.show(getFragmentManager(), null);
                                                                                 }
                                                                             }
                                                                         }
                                                                     }
                                                                 }, appKey, authId, deviceId,
                idNumber, realName, randomNum);
        // Unlike the requester calls, this request goes through the network manager's queue and is
        // not cancelled by tag in onDestroy.
        netManager.getRequestEngine().addRequest(request);
    }

    /**
     * The loginName parameter hides the field, so the value sent is the one passed in, either from
     * the arguments or from createReport's response. Most other inputs are read from fields at
     * call time.
     */
    final void signIn(String loginName) {
        // On success it calls requestLogin first, then restores the form, sets finished and shows
        // the success dialog. Confirming that dialog closes this activity and opens MainActivity.
        requester.signInThird(new SignInThirdListener() {

            @Override
            public void onRequestingSucceed(String data) {

                requestLogin();

                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                finished = true;

                DialogHintFragment d = DialogHintFragment.getInstance(getString(
                        R.string.kc_pcr_title),
                        getString(
                                R.string.kc_pcr_sign_in_success));
                d.show(getFragmentManager(), null);
                d.setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), MainActivity.class));
                    }
                });
            }

            @Override
            public void onRequestingFail(int errorCode, String data) {
                // The failure data is stored as the new token before the error code is checked, so
                // it is used by any later signIn, including the one reached through createReport.
                token = data;
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                // 注册失败（108）
                if (errorCode == 108) {
                    DialogHintFragment dialogHint = DialogHintFragment
                            .getInstance(getString(R.string.kc_pcr_title),
                                    getString(R.string.kc_pcr_sign_in_error));
                    dialogHint.show(getFragmentManager(), null);
                }
                // 请求报错（-1）
                else if (errorCode == -1) {
                    DialogHintFragment dialogHint = DialogHintFragment
                            .getInstance(getString(R.string.kc_pcr_title),
                                    getString(R.string.kc_pcr_request_error));
                    dialogHint.show(getFragmentManager(), null);
                }
                // 14：重新创建，最多重试maxRetries次
                else if (errorCode == 14) {
                    // For example, the first three failures with code 14 run createReport with
                    // retryCount at 1, 2 and 3. Every later code 14 shows the timeout dialog
                    // instead.
                    if (retryCount < maxRetries) {
                        retryCount++;
                        createReport();
                    } else {
                        DialogHintFragment dialogHint = DialogHintFragment
                                .getInstance(getString(R.string.kc_pcr_title),
                                        getString(R.string.kc_pcr_connection_timeout));
                        dialogHint.show(getFragmentManager(), null);
                    }
                }
                // 手机号已经绑定操作（20）
                else if (errorCode == 20) {
                    DialogHintFragment dialogHint = DialogHintFragment.getInstance(
                            getString(R.string.kc_pcr_title),
                            getString(R.string.kc_pcr_phone_number_error_binded));
                    dialogHint.show(getFragmentManager(), null);
                } else {
                    DialogHintFragment dialogHint = DialogHintFragment
                            .getInstance(getString(R.string.kc_pcr_title),
                                    getString(R.string.kc_pcr_sign_in_error));
                    dialogHint.show(getFragmentManager(), null);
                }
            }
        }, token, method, countdownSeconds, activateCode, loginName,
                password, confirmPassword, "", phoneNumber, dynamicCode, signInThirdKey
        );
    }

    /**
     * Calls createUser with the credentials and the phone number after signInThird has succeeded,
     * and in every outcome offers a success dialog that leads to MainActivity.
     */
    final void requestLogin() {
        // Captured in a final local so the callback can still save credentials with a context
        // after the fragment has detached and getActivity returns null.
        final FragmentActivity activity = getActivity();
        String appKey = AccessData.getAppKey(getActivity());
        String authId = AccessData.getAuthId(getActivity());

        String idNumber = AccessLoginInfo.getIdNumber(getActivity());
        String realName = AccessLoginInfo.getRealName(getActivity());
        String deviceId = Tools.getDeviceId((Context) getActivity());

        Request request = RequestReportFactory.createUser(new RequestCallback() {
                                                              @Override
                                                              public void onResponse(Request request, byte[] data) {
                                                                  // The credentials are saved only when the createUser
                                                                  // response parses as success. They are saved before
                                                                  // the guard below, so they are kept even if the
                                                                  // screen has already closed.
                                                                  if (!request.isExpired()) {
                                                                      ResponseCreateReportData saved = new ResponseCreateReportData();
                                                                      saved.parse(data);
                                                                      if (saved.isSuccess()) {
                                                                          AccessLoginInfo.setLoginName(activity, loginName);
                                                                          AccessLoginInfo.setPassword(activity, password);
                                                                      }
                                                                  }
                                                                  if (getActivity() == null || getActivity().isFinishing()) {
                                                                      return;
                                                                  }
                                                                  // All three outcomes below (expired, success,
                                                                  // failure) show the same sign-in-success dialog that
                                                                  // leads to MainActivity, because signIn has already
                                                                  // succeeded before requestLogin is called. Only the
                                                                  // success branch sets finished. The credentials are
                                                                  // saved above.
                                                                  if (request.isExpired()) {
                                                                      getActivity().runOnUiThread(new Runnable() {
                                                                          @Override
                                                                          public void run() {
                                                                              progressBar.setVisibility(View.INVISIBLE);
                                                                              submitButton.setEnabled(true);
                                                                              DialogHintFragment d = DialogHintFragment.getInstance(getString(
                                                                                      R.string.kc_pcr_title),
                                                                                      getString(
                                                                                              R.string.kc_pcr_sign_in_success));
                                                                              d.show(getFragmentManager(), null);
                                                                              d.setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
                                                                                  @Override
                                                                                  public void onConfirm() {
                                                                                      getActivity().finish();
                                                                                      startActivity(new Intent(getActivity(), MainActivity.class));
                                                                                  }
                                                                              });
                                                                          }
                                                                      });
                                                                  } else {
                                                                      // Parses the response a second time, separately from
                                                                      // the parse used for saving, to choose between the
                                                                      // success and failure branches. The two branches
                                                                      // differ only in whether finished is set.
                                                                      ResponseCreateReportData responseCreateReportData = new ResponseCreateReportData();
                                                                      responseCreateReportData.parse(data);
                                                                      if (responseCreateReportData.isSuccess()) {
                                                                          // Changes to views and dialogs are posted with
                                                                          // runOnUiThread so they run on the main thread,
                                                                          // whatever thread delivers the response.
                                                                          getActivity().runOnUiThread(new Runnable() {
                                                                              @Override
                                                                              public void run() {
                                                                                  progressBar.setVisibility(View.INVISIBLE);
                                                                                  submitButton.setEnabled(true);
                                                                                  finished = true;
                                                                                  DialogHintFragment d = DialogHintFragment.getInstance(getString(
                                                                                          R.string.kc_pcr_title),
                                                                                          getString(
                                                                                                  R.string.kc_pcr_sign_in_success));
                                                                                  d.show(getFragmentManager(), null);
                                                                                  d.setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
                                                                                      @Override
                                                                                      public void onConfirm() {
                                                                                          getActivity().finish();
                                                                                          startActivity(new Intent(getActivity(), MainActivity.class));
                                                                                      }
                                                                                  });
                                                                              }
                                                                          });

                                                                      } else {
                                                                          getActivity().runOnUiThread(new Runnable() {
                                                                              @Override
                                                                              public void run() {
                                                                                  progressBar.setVisibility(View.INVISIBLE);
                                                                                  submitButton.setEnabled(true);
                                                                                  DialogHintFragment d = DialogHintFragment.getInstance(getString(
                                                                                          R.string.kc_pcr_title),
                                                                                          getString(
                                                                                                  R.string.kc_pcr_sign_in_success));
                                                                                  d.show(getFragmentManager(), null);
                                                                                  d.setOnConfirmListener(new DialogHintFragment.OnConfirmListener() {
                                                                                      @Override
                                                                                      public void onConfirm() {
                                                                                          getActivity().finish();
                                                                                          startActivity(new Intent(getActivity(), MainActivity.class));
                                                                                      }
                                                                                  });
                                                                              }
                                                                          });
                                                                      }
                                                                  }

                                                              }
                                                          }

                , appKey, authId, deviceId, loginName, password, phoneNumber, "", idNumber, realName);
        // Queued on the shared request engine like createReport's request; nothing here waits for
        // it before the success dialog from signIn appears.
        netManager.getRequestEngine().addRequest(request);
    }
}
