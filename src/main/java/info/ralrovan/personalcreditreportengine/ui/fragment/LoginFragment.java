package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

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
import info.ralrovan.personalcreditreportengine.ui.FindPasswordActivity;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.utils.Tools;

import org.json.JSONObject;

/**
 * Login with the login name and password. On success the account is stored and the screen for a
 * logged-in user without a report opens; that screen asks the server for the report status.
 */
public class LoginFragment extends Fragment {

    private Header header;
    EditText accountEdit;
    EditText passwordEdit;
    Button loginButton;
    ProgressBar progressBar;

    /**
     * LoginIdNumberFragment overrides this hook and createLoginRequest. Its layout must contain
     * every id that onCreateView looks up.
     */
    int getLayoutId() {
        return R.layout.kc_pcr_fragment_login;
    }

    Request createLoginRequest(RequestCallback callback, String account, String password) {
        // The account here is the login name. The request also carries app key, auth id, device
        // id, report type and timestamp.
        return RequestReportFactory.doLoginCreditByLoginName(callback, AccessData.getAppKey(getActivity()),
                AccessData.getAuthId(getActivity()), Tools.getDeviceId(getActivity()), account, password,
                PersonalCreditReportEngine.getInstance().getReportType(), AccessData.getTimeStamp(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        accountEdit = (EditText) view.findViewById(R.id.kc_pcr_account);
        passwordEdit = (EditText) view.findViewById(R.id.kc_pcr_password);
        loginButton = (Button) view.findViewById(R.id.kc_pcr_login);
        progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).popFragment();
            }
        });
        view.findViewById(R.id.kc_pcr_find_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FindPasswordActivity.class));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Final, so subclasses change only the layout and the request, not this flow.
     */
    final void login() {
        String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        // Checked in order, account before password, so only one hint shows at a time.
        if (account.length() == 0) {
            showHint(getString(R.string.kc_pcr_account_empty_error_message));
            return;
        }
        if (password.length() == 0) {
            showHint(getString(R.string.kc_pcr_password_empty_error_message));
            return;
        }
        // The bar and the disabled button prevent a second login while one is in flight.
        progressBar.setVisibility(View.VISIBLE);
        loginButton.setEnabled(false);
        Request request = createLoginRequest(new RequestCallback() {
            @Override
            public void onResponse(Request request, byte[] data) {
                // The answer can arrive after the activity has finished. Then nothing is touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Re-enabled before parsing, so a failed login can be retried.
                progressBar.setVisibility(View.INVISIBLE);
                loginButton.setEnabled(true);
                ResponseCreateReportData response = new ResponseCreateReportData();
                response.parse(data);
                if (response.isSuccess()) {
                    JSONObject user = response.getData();
                    // optString gives "" for a missing field rather than throwing.
                    AccessLoginInfo.setLoginName(getActivity(), user.optString("loginName"));
                    // The stored password is the typed one. The response does not supply it.
                    AccessLoginInfo.setPassword(getActivity(), password);
                    AccessLoginInfo.setRealName(getActivity(), user.optString("realName"));
                    AccessLoginInfo.setIdNumber(getActivity(), user.optString("idNumber"));
                    // The status is saved before the stack is cleared, so the none-report screen
                    // finds it.
                    AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) getActivity()).popAllFragments();
                    ((MainActivity) getActivity()).showNoneReportFragment();
                } else {
                    String message = response.getErrorMessage();
                    // An empty server message falls back to the connection error text.
                    showHint(TextUtils.isEmpty(message) ? getString(R.string.kc_pcr_connection_error) : message);
                }
            }
        }, account, password);
        // Only queued here. The callback above runs when the answer comes.
        NetManager.getInstance().getRequestEngine().addRequest(request);
    }

    private void showHint(String message) {
        DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), message).show(getFragmentManager(), null);
    }
}
