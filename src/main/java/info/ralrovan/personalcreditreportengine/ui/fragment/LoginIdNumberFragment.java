package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.net.request.Request;
import info.ralrovan.personalcreditreportengine.net.request.RequestCallback;
import info.ralrovan.personalcreditreportengine.net.request.RequestReportFactory;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.utils.Tools;

/**
 * Login of the stored account with its ID number and password; another account uses the login
 * name form.
 */
public class LoginIdNumberFragment extends LoginFragment {

    @Override
    int getLayoutId() {
        return R.layout.kc_pcr_fragment_login_id_number;
    }

    @Override
    Request createLoginRequest(RequestCallback callback, String idNumber, String password) {
        return RequestReportFactory.doLoginCredit(callback, AccessData.getAppKey(getActivity()),
                AccessData.getAuthId(getActivity()), Tools.getDeviceId(getActivity()), idNumber, password,
                PersonalCreditReportEngine.getInstance().getReportType(), AccessData.getTimeStamp(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass wires back, find password and login first. This form then adds the stored
        // name and the account switch.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.kc_pcr_login_name)).setText(PersonalCreditReportEngine.getInstance().getAccount());
        view.findViewById(R.id.kc_pcr_other_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showLoginFragment();
            }
        });
    }
}
