/*
 * Hosts a WebView for the URL passed to newInstance and watches every navigation for the fixed
 * callback prefix. When a callback URL arrives, the text after "json=" is decrypted with Encrypt
 * and parsed, and its data.reportStage sets the host activity's back type. Stages 0 and 3 instead
 * queue a report request by login name, and the report it returns is stored on the activity. The
 * URL is kept in the argument bundle so onCreate can restore it. onCreateView binds the views
 * before onViewCreated loads the page, and the fragment must run inside MainActivity because of
 * the casts.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talk.personalcreditreport.utils.Encrypt;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportListener;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.net.NetManager;
import info.ralrovan.personalcreditreportengine.net.request.Request;
import info.ralrovan.personalcreditreportengine.net.request.RequestCallback;
import info.ralrovan.personalcreditreportengine.net.request.RequestReportFactory;
import info.ralrovan.personalcreditreportengine.net.response.ResponseCreateReportData;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.utils.ELog;
import info.ralrovan.personalcreditreportengine.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebEngineFragment extends Fragment {

    private String url;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Matched as a prefix with startsWith, so the query string after it can vary while the URL is
     * still intercepted.
     */
    private final String callbackUrl = "http://www.reportportal.example/sdkCallback.action";

    /**
     * The system rebuilds fragments through this no-argument constructor, so the URL must come
     * from the arguments bundle, not from the field.
     */
    public WebEngineFragment() {
    }

    /**
     * Sets the field right away and also stores the URL under "url", so onCreate can read it back
     * after the fragment is recreated.
     */
    public static WebEngineFragment newInstance(String url) {
        WebEngineFragment fragment = new WebEngineFragment();
        fragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_web_engine, container, false);
        webView = (WebView) view.findViewById(R.id.kc_pcr_webview);
        progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only if the fragment was built without newInstance; url then keeps
        // its current value.
        if (getArguments() != null) {
            url = getArguments().getString("url");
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


    /**
     * Resets the back type to cancel each time the view is created, before the page starts
     * loading.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_CANCEL);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Runs the callback detection and the progress and error UI for this fragment's WebView.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Callback URLs return true, so the WebView never loads them, even when "json=" is
            // missing or parsing fails; other URLs keep the default behaviour.
            boolean interruptWebJump = true;
            ELog.log("onPageStarted", " url " + url);
            if (url != null && url.startsWith(callbackUrl)) {
                // For ".../sdkCallback.action?json=abc", startIndex points at "json=" and
                // startIndex + 5 skips those five characters, leaving "abc" to decrypt.
                int startIndex = url.indexOf("json=");
                if (startIndex > 0) {
                    String jsonStr = url.substring(startIndex + 5, url.length());
                    String decryptStr = Encrypt.getInstance().decryptor(jsonStr);
                    try {
                        JSONObject jsonObject = new JSONObject(decryptStr);
                        JSONObject data = jsonObject.getJSONObject("data");
                        ELog.log("", data.toString());

                        // A missing or non-numeric reportStage throws JSONException, caught below,
                        // so no stage action runs.
                        int reportStage = data.getInt("reportStage");

                        // report stage code sent back by the web page
                        switch (reportStage) {
                            // Stages 0 and 3 need data.person.loginName; if it is missing, the
                            // JSONException skips the report request.
                            case 0:
                            case 3:
                                JSONObject personInfo = data.getJSONObject("person");
                                String loginName = personInfo.getString("loginName");
                                createReport(loginName);
                                break;
                            case 1:
                                ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_REPORT_CREATING);
                                break;
                            case 2:
                                ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_REPORT_CREATING);
                                break;
                            case 4:
                                ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_NONE_REPORT);
                                break;
                            case 5:
                                ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_NONE_REPORT);
                                break;
                            case 6:
                                ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_NONE_CREDIT_INFO);
                                break;
                            case 7:
                                ((MainActivity) getActivity()).setBackType(PersonalCreditReportListener.BackType.KC_PCR_CANCEL);
                                break;
                            // An unknown stage leaves the current back type unchanged.
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                interruptWebJump = super.shouldOverrideUrlLoading(view, url);
            }
            return interruptWebJump;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including one that failed, so the bar never stays
            // visible after a load ends.
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A new hint dialog is shown for each error callback, so several failed loads can
            // stack dialogs.
            DialogHintFragment fragment = DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_connection_error));
            fragment.show(getFragmentManager(), null);
        }

    }

    /**
     * Collects the stored app key and auth id and the device id, then queues an asynchronous
     * request on the shared NetManager engine. Its callback later writes the report JSON into the
     * activity.
     */
    private void createReport(String loginName) {

        String appKey = AccessData.getAppKey(getActivity());
        String authId = AccessData.getAuthId(getActivity());
        String deviceId = Tools.getDeviceId(getActivity());
        Request createReportRequest = RequestReportFactory.getReportByLoginName(new RequestCallback() {

            @Override
            public void onResponse(Request request, byte[] response) {
                // Responses for expired requests are dropped without parsing.
                if (!request.isExpired()) {
                    ResponseCreateReportData responseData = new ResponseCreateReportData();
                    responseData.parse(response);

                    if (responseData.isSuccess()) {
                        JSONObject data = responseData.getData();
                        try {
                            // The value is ignored, but reading it means a response without
                            // "timestamp" throws and the report is not stored.
                            data.getString("timestamp");
                            String reportData = data.getJSONObject("report").toString();
                            MainActivity activity = (MainActivity) getActivity();
                            // The fragment may be detached by the time the response arrives, so
                            // getActivity can return null here.
                            if (activity != null) {
                                activity.setResultMessage(reportData);
                                activity.setUseResultMessage(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, appKey, authId, deviceId, loginName, "0");
        NetManager.getInstance().getRequestEngine().addRequest(createReportRequest);
    }

}
