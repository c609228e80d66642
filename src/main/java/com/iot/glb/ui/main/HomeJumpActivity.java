package com.iot.glb.ui.main;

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
import com.iot.glb.bean.HomeLianjie;
import com.iot.glb.ui.creditcard.JSGoCreditCard;
import com.iot.glb.ui.creditcard.JSGoOrganization;

/**
 * Web page of a home link (extra "home_lianjie": url and title). Category "0" is the "how much can
 * I borrow" quiz, whose page opens lenders and cards through the JSGoOrganization and
 * JSGoCreditCard bridges; "1" and "2" are the calculators, "3" the help centre.
 */
public class HomeJumpActivity extends BaseTitleActivity {
    private WebView web;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_loan_jump);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        web = (WebView) findViewById(R.id.little_loan_jump);
        mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    @Override
    protected void setUpDatas() {
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only the quiz page (category "0") gets the bridges, so pages of the other categories
        // cannot call them. They are added before loadUrl because an added interface appears only
        // from the next page load onward.
        if ("0".equals(getIntent().getStringExtra("category"))) {
            web.addJavascriptInterface(new JSGoOrganization(this), "JSGoOrganization");
            web.addJavascriptInterface(new JSGoCreditCard(this), "JSGoCreditCard");
        }
        // A missing link leaves the title unset and the page blank.
        HomeLianjie link = (HomeLianjie) getIntent().getSerializableExtra("home_lianjie");
        if (link != null) {
            mTitle.setText(link.getTitle());
            if (!TextUtils.isEmpty(link.getUrl())) {
                web.loadUrl(link.getUrl());
            }
        }
    }

    @Override
    protected void setListenner() {
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to a
        // browser.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown for every value below 100, so a new load makes it reappear
                // after a finished one.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK with history is consumed; without history the default handling closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
