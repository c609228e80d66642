package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.FindPasswordFirstListener;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.FragmentsManager;

/**
 * First screen of password recovery: the centre finds the account by name and ID number and
 * answers with its phone, which the next screen sends the code to.
 */
public class FindPasswordByIdNumberFragment extends Fragment {
    /**
     * The request carries this key so that onDestroy can cancel it.
     */
    private static final String findPasswordFirstKey = FindPasswordByIdNumberFragment.class.getName() + ".FIND_PASSWORD_FIRST";

    private EditText realNameEdit;
    private EditText idNumberEdit;
    DialogProgressFragment progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_find_password_by_id_number, container, false);
        realNameEdit = (EditText) view.findViewById(R.id.kc_pcr_real_name);
        idNumberEdit = (EditText) view.findViewById(R.id.kc_pcr_id_number);
        progressDialog = new DialogProgressFragment();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((Header) view.findViewById(R.id.kc_pcr_header)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First screen of the flow, so back closes the whole activity.
                getActivity().finish();
            }
        });
        view.findViewById(R.id.kc_pcr_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and ID number go trimmed but unchecked. The centre's answer decides.
                progressDialog.show(getFragmentManager(), null);
                PersonalCreditReportRequester.getInstance().findPasswordFirst(new FindPasswordFirstListener() {
                    @Override
                    public void onRequestingSucceed(String phone) {
                        progressDialog.dismiss();
                        // The phone found by the centre is handed to the screen that sends the
                        // code.
                        FragmentsManager.replaceFragment(getActivity(), FindPasswordSecondFragment.newInstance(phone), true);
                    }

                    @Override
                    public void onRequestingFail(int errorCode, String message) {
                        progressDialog.dismiss();
                        // An empty message falls back to the generic request error text.
                        DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
                                TextUtils.isEmpty(message) ? getString(R.string.kc_pcr_request_error) : message).show(getFragmentManager(), null);
                    }
                }, realNameEdit.getText().toString().trim(), idNumberEdit.getText().toString().trim(), findPasswordFirstKey);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the request tagged with this screen's key before the fragment goes.
        PersonalCreditReportRequester.getInstance().cancel(findPasswordFirstKey);
        super.onDestroy();
    }
}
