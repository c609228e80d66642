package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.LoginListener;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.data.AccessLoginInfo;

/**
 * Verifies the stored account at the credit-reference centre with its password before a step
 * there, and tells the caller whether it is logged in.
 */
public class DialogVerifyFragment extends DialogFragment {
    /**
     * Tags this dialog's login request. The class name keeps the key apart from other screens'
     * keys.
     */
    private static final String loginKey = DialogVerifyFragment.class.getName() + ".LOGIN";

    private EditText passwordEdit;
    private ProgressBar progressBar;
    private OnLoggedListener loggedListener;

    public static DialogVerifyFragment newInstance() {
        return new DialogVerifyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.kc_pcr_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_dialog_verify, container, false);
        ((TextView) view.findViewById(R.id.kc_pcr_login_name)).setText(AccessLoginInfo.getLoginName(getActivity()));
        passwordEdit = (EditText) view.findViewById(R.id.kc_pcr_password);
        progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar);
        // Outside taps cannot close it. Only cancel or the login answer ends the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.kc_pcr_text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.kc_pcr_text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEdit.getText().toString().trim();
                // An empty password does nothing. A visible progress bar means a login is already
                // running, so repeat taps send no second request.
                if (password.length() == 0 || progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The bar is never hidden again, because both answers dismiss the dialog.
                progressBar.setVisibility(View.VISIBLE);
                PersonalCreditReportRequester.getInstance().login(new LoginListener() {
                    @Override
                    public void onRequestingSucceed(String message) {
                        // The answer can arrive after the dialog was removed. Then it is dropped,
                        // since dismiss() and getString need an attached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        dismiss();
                        // setOnLoggedListener must have been called before the answer arrives.
                        // Success passes error code 0.
                        loggedListener.onLoggedIn(true, message, 0);
                    }

                    @Override
                    public void onRequestingFail(int errorCode, String message) {
                        if (!isAdded()) {
                            return;
                        }
                        // An empty message from the centre is replaced by the generic request
                        // error text.
                        String text = TextUtils.isEmpty(message) ? getString(R.string.kc_pcr_request_error) : message;
                        dismiss();
                        loggedListener.onLoggedIn(false, text, errorCode);
                    }
                }, AccessLoginInfo.getLoginName(getActivity()), password, loginKey);
            }
        });
    }

    public void setOnLoggedListener(OnLoggedListener listener) {
        loggedListener = listener;
    }

    public interface OnLoggedListener {
        void onLoggedIn(boolean success, String message, int errorCode);
    }
}
