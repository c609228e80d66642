/*
 * Entry screen of the report flow, hosted by MainActivity. It tints its two buttons with the
 * engine's theme color and sends header and button clicks to MainActivity navigation. It also sets
 * MainActivity's report and back flags each time its view is built. System back is turned off
 * while this screen is resumed, and each button handler turns it back on just before navigating
 * away. Every handler casts getActivity() to MainActivity, so the fragment must only be attached
 * to that activity.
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

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.PersonalCreditReportListener;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.SignInActivity;

public class MainFragment extends Fragment {


    private String brandColor;
    private Header header;
    private Button firstCreditButton;
    private Button accountLoginButton;

    /**
     * The theme color is read once, when the fragment is constructed, so a color changed in the
     * engine afterwards only shows on a new instance.
     */
    public MainFragment() {
        this.brandColor = PersonalCreditReportEngine.getInstance().getThemeColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.kc_pcr_fragment_main, container, false);
        header = rootView.findViewById(R.id.kc_pcr_header);
        firstCreditButton = rootView.findViewById(R.id.kc_pcr_first_credit);
        accountLoginButton = rootView.findViewById(R.id.kc_pcr_account_login);

        // A null or empty color keeps the layout's own colors. A non-empty value must be a format
        // Color.parseColor accepts (e.g. "#FF5722"); otherwise it throws IllegalArgumentException
        // here.
        if (!TextUtils.isEmpty(brandColor)) {
            firstCreditButton.setBackgroundColor(Color.parseColor(brandColor));
            accountLoginButton.setTextColor(Color.parseColor(brandColor));
        }


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setRightOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSystemBackEnabled(true);
                ((MainActivity) getActivity()).showHelpFragment();
            }
        });

        header.setLeftOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).exit();
            }
        });
        // Runs on each view creation, so these MainActivity flags are reapplied whenever this
        // screen's view is rebuilt.
        configureMainActivity();

        firstCreditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSystemBackEnabled(true);
                Intent intent = new Intent(getActivity(), SignInActivity.class);
                startActivity(intent);
            }
        });
        accountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setSystemBackEnabled(true);
                // A stored non-empty account leads to the ID number login screen. With no account
                // stored, the general login screen is shown.
                if (!isAccountEmpty()) {
                    ((MainActivity) getActivity()).showIdNumberLoginFragment();
                } else {
                    ((MainActivity) getActivity()).showLoginFragment();
                }
            }
        });


    }


    /**
     * True when the engine's account is null or the empty string. It is read fresh on each click,
     * not cached.
     */
    public boolean isAccountEmpty() {
        return TextUtils.isEmpty(PersonalCreditReportEngine.getInstance().getAccount());
    }

    @Override
    public void onResume() {
        // Back stays disabled while this screen is in front. The help, first-credit and login
        // handlers re-enable it before leaving.
        super.onResume();
        ((MainActivity) getActivity()).setSystemBackEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Turns report-on-destroy on, turns the result message off, and sets the back type to cancel,
     * all on the host MainActivity.
     */
    private void configureMainActivity() {
        ((MainActivity) getActivity()).setReportOnDestroy(true);
        ((MainActivity) getActivity()).setUseResultMessage(false);
        ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_CANCEL);
    }

}
