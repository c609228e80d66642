/*
 * Shows a credit card's progress page in a WebView. The card arrives in the intent extras, and it
 * supplies both the URL to load and the title text. A progress bar follows each page load and is
 * hidden when loading reaches 100. The hardware back key first steps back through the WebView's
 * history. Only when there is no earlier page does it close the activity.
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

public class CreditCardSearchJumpActivity extends BaseTitleActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * Card read from the extras in setUpDatas; it supplies the page URL and the title.
     */
    private MineCreditCard creditCard;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_loan_jump);
        // Views are looked up first because setUpDatas configures webView and sets mTitle;
        // listeners are attached last, once the views exist.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        Bundle bundle = getIntent().getExtras();
        // The key "creditcard" matches the one MineCreditCardFragment puts in its bundle; if that
        // extra is absent, creditCard stays null, so no page loads and the title is left
        // unchanged.
        creditCard = (MineCreditCard) bundle.getSerializable("creditcard");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(true); //设置出现缩放工具
        settings.setUseWideViewPort(true);//扩大比例的缩放
        settings.setUseWideViewPort(true);//自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);

        if(creditCard!=null){
            String url = creditCard.getJumpurl();
            // A null or empty jump URL leaves the WebView blank, but the title below is still set.
            if(!TextUtils.isEmpty(url)){
                webView.loadUrl(url);
            }
            String name = creditCard.getRemark();
            if(!TextUtils.isEmpty(name)){
                mTitle.setText(name);
            }else{
                mTitle.setText("进度查询");
            }
        }

    }

    @Override
    protected void setListenner() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击网页里的链接还是在当前的webview跳转
                // Returning false lets this WebView load the new URL itself, so each navigation
                // adds to the history that onKeyDown walks back through.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again if hidden, so a later
                // navigation after a finished load, for example at progress 30, brings the bar
                // back showing 30.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if(View.GONE == progressBar.getVisibility()){
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The title bar's back control closes the activity at once, unlike the hardware back key,
        // which first steps back through web history.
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
        webView = (WebView) findViewById(R.id.little_loan_jump);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no history finishes the activity and consumes the event; other keys go to the
        // system.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); //返回上一层网页，而不是退出程序
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            context.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause(){
        super.onPause();
    }
}
