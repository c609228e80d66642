/*
 * Second step of a sign-in flow: the fragment receives a token, method and login name as
 * arguments, collects a password and its confirmation, validates them, and passes all five values
 * to SignInThirdFragment. Create it with newInstance so that onCreate can read those arguments
 * back. onCreateView binds the views, and onViewCreated attaches listeners that use those bound
 * fields. When validation fails, a DialogHintFragment is shown and the screen stays open.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.FragmentsManager;
import info.ralrovan.personalcreditreportengine.ui.SignInActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInSecondFragment extends Fragment {

    /**
     * Each key is prefixed with the fully qualified class name. newInstance writes the arguments
     * with these constants and onCreate reads them back, so the two must stay the same.
     */
    private static final String tokenKey = SignInSecondFragment.class.getName() + ".KEY_TOKEN";
    private static final String methodKey = SignInSecondFragment.class.getName() + ".KEY_METHOD";
    private static final String loginNameKey = SignInSecondFragment.class.getName() + ".KEY_LOGIN_NAME";

    private Header header;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    private Button nextButton;

    String password;
    String confirmPassword;

    String token;
    String method;
    String loginName;


    /**
     * Read once, when the fragment object is constructed. Color.parseColor later throws
     * IllegalArgumentException if this non-empty string cannot be parsed.
     */
    String themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();

    public static SignInSecondFragment newInstance(String token, String method, String loginName) {
        SignInSecondFragment fragment = new SignInSecondFragment();
        Bundle args = new Bundle();
        args.putString(tokenKey, token);
        args.putString(methodKey, method);
        args.putString(loginNameKey, loginName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance. The three
        // fields then stay null and are forwarded as null to the next step.
        if (getArguments() != null) {
            token = getArguments().getString(tokenKey);
            method = getArguments().getString(methodKey);
            loginName = getArguments().getString(loginNameKey);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.kc_pcr_fragment_sign_in_second, container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        passwordEdit = (EditText) view.findViewById(R.id.kc_pcr_password);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.kc_pcr_confirm_password);

        nextButton = (Button) view.findViewById(R.id.kc_pcr_next);
        // If the theme colour is null or empty, the button keeps the background set in the layout.
        if(!TextUtils.isEmpty(themeColor)){
            nextButton.setBackgroundColor(Color.parseColor(themeColor));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The cast requires the host activity to be a SignInActivity. Any other host throws
        // ClassCastException when the back button is tapped.
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SignInActivity) getActivity()).goBack();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The input is trimmed, so leading and trailing spaces count toward neither the
                // emptiness test nor the 6 to 20 length limit.
                password = passwordEdit.getText().toString().trim();
                // Only ASCII letters and digits are accepted. The two lookaheads reject all-digit
                // and all-letter strings, so at least one of each is needed. For example, "abc123"
                // matches, while "123456" and "abcdef" fail the pattern.
                Matcher matcher = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]+$").matcher(password);
                // Emptiness is tested first, so a blank field gets its own message instead of the
                // format error.
                if (password.length() == 0) {
                    //密码不能为空
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_password_empty_error_message)).show(getFragmentManager(), null);
                } else if (!matcher.matches() || password.length() < 6 || password.length() > 20) {
                    //密码必须为6-20位字母+数字
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_login_fragment_error_password)).show(getFragmentManager(), null);
                } else {
                    // The confirmation is read only after the password passes validation, and it
                    // is trimmed as well, so "abc123 " confirms "abc123".
                    confirmPassword = confirmPasswordEdit.getText().toString().trim();
                    if (!confirmPassword.equals(password)) {
                        //确认密码错误
                        DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_comfirm_password_error_message)).show(getFragmentManager(), null);
                    } else {
                        // Reached only when both strings are equal, so password and
                        // confirmPassword carry the same value.
                        FragmentsManager.replaceFragment(getActivity(), SignInThirdFragment.newInstance(token, method, loginName, password, confirmPassword), true);
                    }
                }
            }
        });
    }
}
