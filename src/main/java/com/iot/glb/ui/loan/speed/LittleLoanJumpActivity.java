package com.iot.glb.ui.loan.speed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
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
 * Opens the lender's page of a product in a WebView; the url is read from the Product's company
 * field and the title from its name. Files the page asks for are picked with the system chooser.
 */
public class LittleLoanJumpActivity extends BaseTitleActivity implements View.OnClickListener,
        ReWebChomeClient.OpenFileChooserCallBack {
    /**
     * This request code is the only one onActivityResult acts on.
     */
    private static final int REQUEST_FILE = 1;
    /**
     * This is the page's pending file callback, held from the chooser launch until its result and
     * then cleared.
     */
    private ValueCallback uploadMessage;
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

        // Without a product, nothing is loaded and the title is not set.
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

        // The lender's page may ask for a file (an ID photo) or the location.
        web.setWebChromeClient(new ReWebChomeClient(this, mProgressBar, context));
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
    public void openFileChooserCallBack(ValueCallback uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or with no pending callback, are ignored.
        if (requestCode != REQUEST_FILE || uploadMessage == null) {
            return;
        }
        // A cancelled or failed pick still answers, with null, so the page is not left waiting for
        // a file.
        Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
        // From Android 5 the WebView asks through onShowFileChooser, which wants an array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uploadMessage.onReceiveValue(result == null ? null : new Uri[]{result});
        } else {
            uploadMessage.onReceiveValue(result);
        }
        // Cleared so a late or repeated result is not delivered a second time.
        uploadMessage = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the BACK key is handled here; other keys go to the default handling.
        if (web.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            web.goBack();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            context.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // BACK is consumed in both of its branches.
        return true;
    }

}
