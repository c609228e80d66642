/*
 * Opens the jump URL of a MineCreditCard passed under the intent extra "creditcard" in a WebView
 * with caching turned off, and titles the screen with the card's remark or a default title.
 * setUpViews runs before setUpDatas and setListenner, since both use the views it finds. A
 * progress bar follows page loading, and loadHistoryUrls keeps the first loaded URL, which is
 * written to the log each time the WebView follows a link. The BACK key steps back through the
 * page history before finishing, while the title-bar back button finishes at once.
 */
package com.iot.glb.ui.mine.loan;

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
import com.iot.glb.bean.MineCreditCard;
import com.iot.glb.utils.LogUtil;

import java.util.ArrayList;

public class CreditCardSearchActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Holds only the starting URL; nothing in this class adds later pages to it.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    private WebView web;
    private MineCreditCard product;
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
    protected void setUpDatas() {
        // getExtras() returns null when the intent has no extras, so this line throws
        // NullPointerException in that case.
        product = (MineCreditCard) getIntent().getExtras().getSerializable("creditcard");
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);

        // When the card is null this block is skipped, so neither the page nor the title is set
        // here.
        if (product != null) {
            String url = product.getJumpurl();
            if (!TextUtils.isEmpty(url)) {
                web.loadUrl(url);
                loadHistoryUrls.add(url);
            }
            String id = product.getRemark();
            if (!TextUtils.isEmpty(id)) {
                mTitle.setText(id);
            }else{
                mTitle.setText("进度查询");
            }
        }
    }

    @Override
    protected void setListenner() {
        web.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView follow the link itself, which keeps it in the page
            // history used by onKeyDown.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.Log.i("新增后="+tag, loadHistoryUrls.toString());
                return false;
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; a later load below 100 makes it visible again.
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
        // Unlike the BACK key, this button ignores the page history and closes the screen
        // directly.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        web = (WebView) findViewById(R.id.little_loan_jump);
        mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    @Override
    public void onClick(View v) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK goes back through the page history when it can, otherwise it finishes the
        // screen; other keys get their normal handling.
        if (web.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            web.goBack();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            context.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
