/*
 * Shows the web page of a News item passed under the intent extra "news" in a full-screen WebView,
 * with a progress bar that tracks loading. onCreate runs setUpViews, setUpDatas and setListenner
 * in that order, because the latter two use the WebView and progress bar that setUpViews looks up.
 * Both the title-bar back button and the BACK key step back through the WebView history first, and
 * finish the screen only when there is no page to return to.
 */
package com.iot.glb.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.News;

public class MyNoticeJumpActivity extends BaseTitleActivity implements View.OnClickListener{
    private WebView web;

    private News product;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_loan_jump);

        // Must come first: setUpDatas and setListenner dereference web and mProgressBar, which
        // stay null until this runs.
        setUpViews();

        setUpDatas();

        setListenner();
    }

    @Override
    protected void setUpDatas() {
        // getExtras() returns null when the intent carries no extras, so starting this screen
        // without them throws here.
        product = (News) getIntent().getExtras().getSerializable("news");
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);

        // A null item or an empty URL loads nothing, leaving a blank page under the title.
        if (product != null) {
            String url = product.getUrl();
            if (!TextUtils.isEmpty(url)) {
                web.loadUrl(url);
            }
        }
        mTitle.setText("消息详情");

    }

    @Override
    protected void setListenner() {
        web.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load clicked links itself, so they stay in this
            // view and enter the history that the back handling walks.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar; the next page load reports a lower value, and the
                // else branch shows the bar again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // Behaves like the BACK key in onKeyDown: it goes back through the page history first,
        // then finishes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(web.canGoBack()){
                    web.goBack();
                }else{
                    context.finish();
                }
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        web = (WebView) findViewById(R.id.little_loan_jump);
        mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    /**
     * Dismisses the inherited dialog, when one exists, and then finishes the screen.
     */
    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        context.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than BACK go to the default handling; BACK walks the WebView history or
        // finishes the screen, and that event is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (web.canGoBack()) {
            web.goBack();
        } else {
            context.finish();
        }
        return true;
    }

}
