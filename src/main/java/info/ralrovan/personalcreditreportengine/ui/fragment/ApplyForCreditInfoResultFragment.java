/*
 * Runs a two-step credit-info application after the user passes a verification dialog. The first
 * request's state, form token and token id are passed straight into the second request, so the
 * second step starts only when the first succeeds. While a request is in flight, the content block
 * is hidden, the submit button is disabled and the progress bar is shown. A failure puts the form
 * back and reports the error either inline (error code 5) or in a hint dialog. When the second
 * step reports existing credit info, the report status is stored and the host activity is told to
 * move on, and each request carries a string tag so onDestroy can cancel both.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.PersonalCreditReportListener;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;

public class ApplyForCreditInfoResultFragment extends Fragment {

    /**
     * Shared requester taken from getInstance in onCreate; it sends both steps and is asked in
     * onDestroy to cancel them by tag.
     */
    PersonalCreditReportRequester requester;

    /**
     * Tags handed to the requester with the first and second request, and used again by onDestroy
     * to cancel them; both are built from LoggedStatusReportCreatingFragment's class name plus a
     * suffix, not from this class's name.
     */
    private static final String applyForCreditFirstKey = LoggedStatusReportCreatingFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    static final String applyForCreditTwoKey = LoggedStatusReportCreatingFragment.class.getName() + ".APPLY_FOR_CREDIT_TWO";

    /**
     * Looked up in onCreateView; the request callbacks toggle contentBlock, progressBar and
     * submitButton together, and error code 5 writes its notice into noticeView.
     */
    private Header header;
    LinearLayout contentBlock;
    ProgressBar progressBar;
    Button submitButton;
    TextView noticeView;

    public ApplyForCreditInfoResultFragment() {
    }

    /**
     * The arguments bundle is left empty; the fragment takes no parameters.
     */
    public static ApplyForCreditInfoResultFragment newInstance() {
        ApplyForCreditInfoResultFragment fragment = new ApplyForCreditInfoResultFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        requester = PersonalCreditReportRequester.getInstance();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_apply_for_credit_info_result, container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        contentBlock = (LinearLayout) view.findViewById(R.id.kc_pcr_block);
        progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar);
        submitButton = (Button) view.findViewById(R.id.kc_pcr_submit);
        noticeView = (TextView) view.findViewById(R.id.kc_pcr_tv_view_notice);
        // If the engine has a theme colour, it becomes the submit button background;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, e.g.
        // "ff0000" without the leading '#'.
        String btnColor = PersonalCreditReportEngine.getInstance().getThemeColor();
        if (!TextUtils.isEmpty(btnColor)) {
            submitButton.setBackgroundColor(Color.parseColor(btnColor));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
        // Host flags are set on every view creation, so coming back to this fragment from the back
        // stack sets them again.
        setupMainActivity();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showVerifyDialog();
            }
        });
    }

    @Override
    public void onDestroy() {

        // Cancels both steps by tag, whichever one is still pending, before the fragment goes
        // away.
        requester.cancel(applyForCreditFirstKey);

        requester.cancel(applyForCreditTwoKey);
        super.onDestroy();
    }

    /**
     * Each call casts getActivity() to MainActivity, so any other host throws ClassCastException;
     * it sets report-on-destroy to true, use-result-message to false and the back type to
     * KC_PCR_REPORT_CREATING.
     */
    private void setupMainActivity() {
        ((MainActivity) getActivity()).setReportOnDestroy(true);
        ((MainActivity) getActivity()).setUseResultMessage(false);
        ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_REPORT_CREATING);
    }

    /**
     * The header's left button pops this fragment through the host activity rather than through
     * the fragment manager directly.
     */
    final void navigateBack() {
        ((MainActivity) getActivity()).popFragment();
    }

    /**
     * Each tap builds a fresh verification dialog from newInstance, and the verification result
     * comes back through the listener set on it.
     */
    final void showVerifyDialog() {
        DialogVerifyFragment dialog = DialogVerifyFragment.newInstance();
        dialog.show(getFragmentManager(), null);
        dialog.setOnLoggedListener(new DialogVerifyFragment.OnLoggedListener() {
            @Override
            public void onLoggedIn(boolean logged, String message, int identityType) {
                // On success the form is locked before the first request so another tap cannot
                // start a second chain; on failure the dialog's own message is shown in a hint
                // titled with kc_pcr_title.
                if (logged) {
                    submitButton.setEnabled(false);
                    contentBlock.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    requestCreditInfoFirst();
                } else {
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), message).show(getFragmentManager(), null);
                }
            }
        });
    }

    /**
     * Step two is started only from step one's success callback, with the returned state, form
     * token and token id, and is tagged with applyForCreditTwoKey.
     */
    final void requestCreditInfoFirst() {
        requester.applyForCreditInfoFirst(new ApplyForCreditInfoFirstListener() {
                                              @Override
                                              public void onRequestingSucceed(String state, String formToken, String tokenId) {

                                                  requester.applyForCreditInfoSecond(new ApplyForCreditInfoSecondListener() {
                                                                                         @Override
                                                                                         public void onRequestingSucceed(String s, String s1, String[] s2, String[] s3, String[] s4, String[] s5, String[] s6, String[] s7, String[] s8) {
                                                                                         }

                                                                                         @Override
                                                                                         public void onRequestingFail(int errorCode) {
                                                                                             // A step two failure restores the form just as a
                                                                                             // step one failure does, but this branch always uses
                                                                                             // the generic request-error dialog; only step one
                                                                                             // treats error code 5 separately.
                                                                                             progressBar.setVisibility(View.INVISIBLE);
                                                                                             contentBlock.setVisibility(View.VISIBLE);
                                                                                             submitButton.setEnabled(true);
                                                                                             DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                                                                                         }

                                                                                         @Override
                                                                                         public void onExisteCreditInfo(String reportNany, String reportLinkAny, String reportView) {
                                                                                             // The content block stays invisible and the button
                                                                                             // stays disabled here, because the host is told to
                                                                                             // show the authentication code fragment instead of
                                                                                             // restoring the form.
                                                                                             progressBar.setVisibility(View.INVISIBLE);
                                                                                             // The status is stored as LOGGED_REPORT_CREATED
                                                                                             // before the host is told to switch screens.
                                                                                             AccessData.setReportStatus(getActivity(), AccessData.ReportStatus.LOGGED_REPORT_CREATED);
                                                                                             ((MainActivity) getActivity()).showAuthenticationCodeFragment(false);

                                                                                         }
                                                                                     }
                        , state, formToken, tokenId
                        , applyForCreditTwoKey);

                                              }

                                              @Override
                                              public void onRequestingFail(int errorCode) {
                                                  // Restores the form so the user can submit again.
                                                  progressBar.setVisibility(View.INVISIBLE);
                                                  contentBlock.setVisibility(View.VISIBLE);
                                                  submitButton.setEnabled(true);
                                                  if (errorCode == 5) {
                                                      // error code 5: show the view-report notice inline instead of a dialog
                                                      noticeView.setText(R.string.kc_pcr_view_report_notice);
                                                      noticeView.setTextColor(Color.RED);
                                                  } else {
                                                      DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
                                                  }
                                              }
                                          }
                , applyForCreditFirstKey);
    }

}
