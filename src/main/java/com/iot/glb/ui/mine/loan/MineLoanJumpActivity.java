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
import com.iot.glb.bean.Product;
import com.iot.glb.utils.LogUtil;

import java.util.ArrayList;

/**
 * Opens a product's page in a WebView; the url is read from the Product's company field and the
 * title from its name.
 */
public class MineLoanJumpActivity extends BaseTitleActivity implements View.OnClickListener{
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();
    private WebView web;

    private Product product;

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
        // The product arrives as a Parcelable under "product"; a missing extras bundle throws
        // here.
        product = (Product) getIntent().getExtras().getParcelable("product");
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE means the page is always fetched again rather than shown from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);

        if (product != null) {
            String url = product.getCompany();
            if (!TextUtils.isEmpty(url)) {
                web.loadUrl(url);
                // Only the starting url is ever recorded; the list is used just for logging.
                loadHistoryUrls.add(url);
            }
            String id = product.getName();
            if (!TextUtils.isEmpty(id)) {
                mTitle.setText(id);
            }else{
                // The fallback title applies only when a product exists but has no name.
                mTitle.setText("进度查询");
            }
        }
    }

    @Override
    protected void setListenner() {
        web.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.Log.i("新增后="+tag, loadHistoryUrls.toString());
                // Returning false keeps navigation inside this WebView.
                return false;
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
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
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button always closes the screen, while the hardware back key first goes
                // back through the page history.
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
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Non-BACK keys also finish the activity, and every key event is consumed.
        if (web.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            web.goBack();
        } else {
            context.finish();
        }
        return true;
    }

}
