/*
 * Collects a new password, its confirmation and an SMS code for the phone number passed in, then
 * runs two requests in a row to reset the password. The code button starts a 120-second countdown
 * and asks the shared requester for a code. The next button checks the inputs locally and, when
 * all pass, sends the third-step request, whose token feeds the fourth-step request in
 * requestFourthStep. One progress dialog spans both requests and is dismissed on every callback
 * that ends the chain. On success the screen is replaced by FindPasswordThirdFragment carrying the
 * returned questions and answers, and pending requests are cancelled by tag when the fragment is
 * destroyed.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.FindPasswordFourthListener;
import com.talk.personalcreditreport.listener.FindPasswordThirdListener;
import com.talk.personalcreditreport.listener.GetTelVerificationCodeListener;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.FragmentsManager;
import info.ralrovan.personalcreditreportengine.utils.ELog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordSecondFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the phone number and onCreate reads it back.
     */
    private static final String KEY_TEL = "key_tel";
    /**
     * Tag shared by the verification-code request and the third-step request, so the single cancel
     * call on it in onDestroy stops both.
     */
    static final String FIND_PASSWORD_THIRD_TAG = FindPasswordByIdNumberFragment.class.getName() + ".FIND_PASSWORD_THIRD";

    /**
     * Tag used only by the fourth-step request.
     */
    private static final String FIND_PASSWORD_FOURTH_TAG = ApplyForCreditInfoFragment.class.getName() + ".findPasswordFourth";
    private Header header;
    private Button nextButton;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private EditText phoneInput;
    private EditText dynamicCodeInput;
    Button obtainCodeButton;
    /**
     * Phone number from the arguments; it stays null if the fragment was built without arguments,
     * and it is shown read-only in phoneInput.
     */
    private String tel;
    PersonalCreditReportRequester requester;
    /**
     * Read once when the fragment object is constructed; an empty value leaves the layout's own
     * next-button background in place.
     */
    private String themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();
    /**
     * Created again with each view; shown before the third-step request and kept up until the
     * fourth step answers or the chain stops early.
     */
    DialogProgressFragment progressDialog;
    /**
     * Last remaining countdown value in seconds. It lives on the fragment, not the view, so a view
     * rebuilt during the countdown keeps the code button disabled. It is reset to 0 in onFinish,
     * so a view rebuilt after the countdown starts with the button enabled.
     */
    long countdownSeconds = 0;


    /**
     * Puts the phone number in the fragment arguments, where onCreate reads it back.
     */
    public static FindPasswordSecondFragment newInstance(String tel) {
        FindPasswordSecondFragment fragment = new FindPasswordSecondFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TEL, tel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tel = getArguments().getString(KEY_TEL);
        }
        // Every request of this screen goes through this shared requester, and onDestroy cancels
        // them on it by tag.
        requester = PersonalCreditReportRequester.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_find_password_second, container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        nextButton = (Button) view.findViewById(R.id.kc_pcr_next);
        newPasswordInput = (EditText) view.findViewById(R.id.kc_pcr_new_password);
        confirmPasswordInput = (EditText) view.findViewById(R.id.kc_pcr_confirm_password);
        phoneInput = (EditText) view.findViewById(R.id.kc_pcr_phone_number);
        phoneInput.setText(tel);
        // The number cannot be edited here, so the code is always requested for the number that
        // was passed in.
        phoneInput.setEnabled(false);
        dynamicCodeInput = (EditText) view.findViewById(R.id.kc_pcr_dynamic_code);
        obtainCodeButton = (Button) view.findViewById(R.id.kc_pcr_obtain_dynamic_code);

        if (!TextUtils.isEmpty(themeColor)) {
            // A non-empty themeColor must be in a form Color.parseColor accepts, such as #RRGGBB,
            // or this throws IllegalArgumentException.
            nextButton.setBackgroundColor(Color.parseColor(themeColor));
        }

        progressDialog = new DialogProgressFragment();

        if (countdownSeconds != 0) {
            obtainCodeButton.setEnabled(false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the header pops this fragment and returns to the previous step.
                FragmentsManager.popFragment(getActivity());
            }
        });
        obtainCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the timer starts, so a second tap cannot start another timer and
                // another request.
                obtainCodeButton.setEnabled(false);
                // Total of 2 * 60 * 1000 = 120000 ms with a tick every 1000 ms; the button text
                // counts down in whole seconds.
                CountDownTimer timer = new CountDownTimer(2 * 60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 119500 ms left shows as "119".
                        obtainCodeButton.setText("" + millisUntilFinished / 1000);
                        countdownSeconds = millisUntilFinished / 1000;
                    }

                    @Override
                    public void onFinish() {
                        countdownSeconds = 0;
                        obtainCodeButton.setText(R.string.kc_pcr_re_obtain_dynamic_code);
                        obtainCodeButton.setEnabled(true);
                    }
                };
                timer.start();
                // Sent right after the timer starts; the countdown runs to its end whatever the
                // request returns.
                requester.getTelVerificationCode(new GetTelVerificationCodeListener() {
                    @Override
                    public void onRequestingSucceed(String s) {
                        // Success is only logged under the tag; nothing is shown to the user.
                        ELog.log(FIND_PASSWORD_THIRD_TAG, s + "");
                    }

                    @Override
                    public void onRequestingFail(int i) {
                        // Only codes 110 and -1 show a hint; any other code is silent, and the
                        // button stays disabled until the countdown ends.
                        if (i == 110) {
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_get_tel_verification_code_error)).show(getFragmentManager(), null);
                        } else if (i == -1) {
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                        }
                    }
                }, FIND_PASSWORD_THIRD_TAG);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword();
            }
        });
    }

    /**
     * Checks run in a fixed order and only the first failing rule's hint is shown: empty password,
     * then characters and length, then a confirmation mismatch, then an empty code. The third-step
     * request is sent only when all checks pass. Both inputs are trimmed, so surrounding spaces
     * neither count toward the length nor cause a mismatch.
     */
    final void submitNewPassword() {
        String password = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        boolean isCharLegal;
        // letters and digits only, not all digits and not all letters
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        isCharLegal = matcher.matches();

        if (password.length() == 0) {
            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_password_empty_error_message)).show(getFragmentManager(), null);
        } else if (!isCharLegal || password.length() < 6 || password.length() > 20) {
            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_login_fragment_error_password)).show(getFragmentManager(), null);
        } else if (!confirmPassword.equals(password)) {
            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_comfirm_password_error_message)).show(getFragmentManager(), null);
        } else {
            String code = dynamicCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_dynamic_code_empty_error_message)).show(getFragmentManager(), null);
            } else {
                // On a non-empty token the dialog stays up, and requestFourthStep's callbacks
                // dismiss it.
                progressDialog.show(getFragmentManager(), null);
                requester.findPasswordThird(new FindPasswordThirdListener() {
                    @Override
                    public void onRequestingSucceed(String token) {
                        // A null or empty token counts as failure: the dialog is dismissed, a
                        // fixed message is shown, and the fourth step is never requested.
                        if (!TextUtils.isEmpty(token)) {
                            requestFourthStep(token);

                        } else {
                            progressDialog.dismiss();
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), "请求失败").show(getFragmentManager(), null);
                        }
                    }

                    @Override
                    public void onRequestingFail(int i, String errorMsg) {
                        progressDialog.dismiss();
                        // Code 105 shows the errorMsg from the callback and -1 shows the general
                        // request error; any other code only dismisses the dialog.
                        if (i == 105) {
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), errorMsg).show(getFragmentManager(), null);
                        } else if (i == -1) {
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                        }
                    }
                }, password, code, FIND_PASSWORD_THIRD_TAG);
            }
        }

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
    public void onDestroy() {
        // Third-step and fourth-step requests are both cancelled; each uses its own tag.
        requester.cancel(FIND_PASSWORD_THIRD_TAG);
        requester.cancel(FIND_PASSWORD_FOURTH_TAG);
        super.onDestroy();
    }


    /**
     * Second request of the chain; it needs the token from the third step and expects
     * progressDialog to be showing, because both callbacks dismiss it.
     */
    final void requestFourthStep(String token) {
        requester.findPasswordFourth(new FindPasswordFourthListener() {
            @Override
            public void onRequestingSucceed(String id, String[] questions, String[] values, String[] answers,
                                            String[] options, String[] tagIds, String[] tag3_groupIds) {
                progressDialog.dismiss();

                // The seven returned values are passed unchanged to the next fragment.
                FragmentsManager.replaceFragment(getActivity(), FindPasswordThirdFragment.newInstance(id, questions, values, answers, options, tagIds, tag3_groupIds), true);
            }

            @Override
            public void onRequestingFail(int i) {
                progressDialog.dismiss();
                // -1 shows the general request error and 105 a fixed message; any other code only
                // dismisses the dialog.
                if (i == -1) {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                } else if (i == 105) {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), "目前系统尚未收录足够的信息对您的身份进行问题验证,找回密码失败").show(getFragmentManager(), null);
                }
            }
        }, token, FIND_PASSWORD_FOURTH_TAG);
    }


}
