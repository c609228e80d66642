/*
 * Last screen of the password-recovery flow. It turns off the host activity's back action, clears
 * the stored password, and shows a hint with a masked form of the given phone number formatted
 * into a string resource. The header's left button closes the whole activity. A report link
 * records an analytics event carrying the masked number, confirms with a toast and then hides
 * itself.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.data.AccessLoginInfo;
import info.ralrovan.personalcreditreportengine.ui.FindPasswordActivity;
import info.ralrovan.personalcreditreportengine.utils.Tools;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordSucceedFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the phone number and onCreate reads it back.
     */
    private static final String KEY_PHONE_NUMBER = "key_phone_number";
    private Header header;
    private TextView hintText;
    private TextView reportErrorView;
    View reportErrorLayout;
    String phoneNumber;

    public static FindPasswordSucceedFragment newInstance(String phoneNumber) {
        FindPasswordSucceedFragment fragment = new FindPasswordSucceedFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FindPasswordActivity) getActivity()).setBackEnabled(false);
        // The stored password is overwritten with an empty value each time this fragment is
        // created.
        AccessLoginInfo.setPassword(getActivity(), "");
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(KEY_PHONE_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_find_password_succeed, container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        hintText = (TextView) view.findViewById(R.id.kc_pcr_find_password_hint);
        reportErrorView = (TextView) view.findViewById(R.id.kc_pcr_tv_report_error);
        reportErrorLayout = view.findViewById(R.id.kc_pcr_layout_report_error);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity instead of popping the fragment, so the user leaves the
                // recovery flow entirely.
                getActivity().finish();
            }
        });

        // The masked value replaces the field, so the hint and the analytics event both use the
        // masked number; the raw number stays only in the arguments.
        phoneNumber = Tools.maskTextRange(phoneNumber, 3, 2);
        // The string resource needs one format placeholder to take the masked number.
        hintText.setText(String.format(getString(R.string.kc_pcr_send_password_to_phone), phoneNumber));

        reportErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("phoneNumber", phoneNumber);
                // Records the event "MsgCodeNotReceive" with a value of 1 and the masked number
                // attached.
                MobclickAgent.onEventValue(getActivity(), "MsgCodeNotReceive", map, 1);
                Toast.makeText(getActivity(), R.string.kc_pcr_submit_problem_success, Toast.LENGTH_SHORT).show();
                // Only this view's layout is hidden; nothing is stored that would record the
                // report.
                reportErrorLayout.setVisibility(View.GONE);
            }
        });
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
        super.onDestroy();
    }
}
