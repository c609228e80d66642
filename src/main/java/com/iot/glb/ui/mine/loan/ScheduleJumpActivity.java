/*
 * Shows an in-app web page for a loan's progress, using the URL and title carried by the "product"
 * Parcelable that ScheduleActivity builds. onCreate binds the views, loads the page and title, and
 * then attaches the WebView clients. The WebChromeClient moves a progress bar that hides at 100%
 * and reappears for the next load. Links open inside the same WebView, so the hardware back key
 * steps back through page history before it closes the activity.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.Product;

public class ScheduleJumpActivity extends BaseTitleActivity implements View.OnClickListener {

    private WebView webView;
    ProgressBar progressBar;

    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_loan_jump);
        setUpViews();
        setUpDatas();

        setListenner();
    }


    @Override
    protected void setUpDatas() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras, because a null bundle makes this line throw; a missing
        // "product" key only leaves product null.
        product = bundle.getParcelable("product");

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on and caching is off, so the progress page is fetched fresh on every
        // visit; file and content access are turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(false);


        // When product is null, no page loads and the title keeps its layout default.
        if (product != null) {
            String url = product.getCompany();
            if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                webView.loadUrl(url);
            }
            String name = product.getName();
            if (!TextUtils.isEmpty(name)) {
                mTitle.setText(name);
            } else {
                mTitle.setText("进度查询");
            }
        }


    }

    @Override
    protected void setListenner() {
        // The client is attached after the first loadUrl call, but it is in place before any link
        // the user taps.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each navigated URL itself, which keeps
                // every page in its own history for the back key.
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Each new navigation reports progress below 100, and that makes a bar hidden by
                // the previous load visible again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    progressBar.setProgress(newProgress);

                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // The title bar's back button closes the screen at once, unlike the hardware back key,
        // which walks the page history first.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        webView = (WebView) findViewById(R.id.little_loan_jump);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Back goes back in the page history while there is one, and with no history closes the
     * activity; any other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  //表示按返回键时的操作
            webView.goBack();   //后退

            return true;    //已处理
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            context.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
