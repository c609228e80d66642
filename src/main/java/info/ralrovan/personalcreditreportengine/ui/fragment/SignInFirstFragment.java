package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.SignInFirstListener;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.data.AccessLoginInfo;
import info.ralrovan.personalcreditreportengine.net.NetManager;
import info.ralrovan.personalcreditreportengine.net.request.Request;
import info.ralrovan.personalcreditreportengine.net.request.RequestCallback;
import info.ralrovan.personalcreditreportengine.net.request.RequestReportFactory;
import info.ralrovan.personalcreditreportengine.net.response.ResponseCreateReportData;
import info.ralrovan.personalcreditreportengine.ui.FragmentsManager;
import info.ralrovan.personalcreditreportengine.ui.SignInActivity;
import info.ralrovan.personalcreditreportengine.utils.Tools;

import java.util.regex.Pattern;

/**
 * First registration step: the centre opens a registration for the name and ID number, and the
 * report server proposes the login name that the next steps register.
 */
public class SignInFirstFragment extends Fragment {
    /**
     * One fixed key per class, so every request this fragment sends under it can be dropped by the
     * single cancel in onDestroy.
     */
    private static final String signInFirstKey = SignInFirstFragment.class.getName() + ".SIGN_IN_FIRST";

    private Header header;
    EditText realNameEdit;
    EditText idNumberEdit;
    Button nextButton;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_sign_in_first, container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        realNameEdit = (EditText) view.findViewById(R.id.kc_pcr_real_name);
        idNumberEdit = (EditText) view.findViewById(R.id.kc_pcr_id_number);
        nextButton = (Button) view.findViewById(R.id.kc_pcr_next);
        progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires the host to be a SignInActivity; any other host throws
        // ClassCastException on the first tap.
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SignInActivity) getActivity()).goBack();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed values are both checked and stored or sent, so leading and trailing
                // spaces never reach the centre.
                final String realName = realNameEdit.getText().toString().trim();
                final String idNumber = idNumberEdit.getText().toString().trim();
                if (realName.length() == 0) {
                    showHint(getString(R.string.kc_pcr_real_name_empty_error_message));
                } else if (!Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])").matcher(idNumber).matches()) {
                    showHint(getString(R.string.kc_pcr_id_number_error_message));
                } else {
                    // Name and ID number are stored before the request, so they are kept even when
                    // it fails.
                    AccessLoginInfo.setRealName(getActivity(), realName);
                    AccessLoginInfo.setIdNumber(getActivity(), idNumber);
                    // The spinner and the disabled button block a second tap while the request
                    // runs. Both are restored on failure here, and on the login-name reply in
                    // requestLoginName.
                    progressBar.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(false);
                    PersonalCreditReportRequester.getInstance().signInFirst(new SignInFirstListener() {
                        @Override
                        public void onRequestingSucceed(String token, String method) {
                            // The spinner stays up and the button stays off until the login-name
                            // reply arrives.
                            requestLoginName(token, method, idNumber, realName);
                        }

                        @Override
                        public void onRequestingFail(int errorCode, String message) {
                            progressBar.setVisibility(View.INVISIBLE);
                            nextButton.setEnabled(true);
                            // A null or empty message from the centre falls back to the generic
                            // request error.
                            showHint(TextUtils.isEmpty(message) ? getString(R.string.kc_pcr_request_error) : message);
                        }
                    }, realName, idNumber, signInFirstKey);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the request tagged with signInFirstKey before the fragment goes.
        PersonalCreditReportRequester.getInstance().cancel(signInFirstKey);
        super.onDestroy();
    }

    /**
     * Asks the report server for a login name, then moves to the second step with the token,
     * method and name. This request is not tagged with signInFirstKey, so onDestroy does not
     * cancel it; the callback checks the activity instead.
     */
    final void requestLoginName(final String token, final String method, String idNumber, String realName) {
        Request request = RequestReportFactory.doCreateLoginName(new RequestCallback() {
            @Override
            public void onResponse(Request request, byte[] data) {
                // The reply can arrive after the screen has closed. Without this check, getString
                // and the fragment replacement below would run without an activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                nextButton.setEnabled(true);
                ResponseCreateReportData response = new ResponseCreateReportData();
                response.parse(data);
                // A failed reply and a missing or empty loginName both end as "", since optString
                // gives "" for a missing key. Both then show the same connection error.
                String loginName = response.isSuccess() ? response.getData().optString("loginName") : "";
                if (TextUtils.isEmpty(loginName)) {
                    showHint(getString(R.string.kc_pcr_connection_error));
                } else {
                    FragmentsManager.replaceFragment(getActivity(), SignInSecondFragment.newInstance(token, method, loginName), true);
                }
            }
        }, AccessData.getAppKey(getActivity()), AccessData.getAuthId(getActivity()), Tools.getDeviceId(getActivity()),
                idNumber, realName, "0");
        NetManager.getInstance().getRequestEngine().addRequest(request);
    }

    private void showHint(String message) {
        DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), message).show(getFragmentManager(), null);
    }
}
