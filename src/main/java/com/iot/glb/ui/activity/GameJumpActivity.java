/*
 * Shows the web page of a job handed over in the intent extras. onCreate binds the views, then
 * turns on JavaScript, DOM storage, zoom and wide-viewport settings, and loads the JobBean URL
 * stored under "jobbean". It then attaches the page clients. The back key steps back through the
 * page history before it closes the screen.
 */
package com.iot.glb.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.iot.glb.R;
import com.iot.glb.base.BaseActivity;
import com.iot.glb.bean.JobBean;
import com.iot.glb.widght.LoadingDialog;

public class GameJumpActivity extends BaseActivity{
	
	private WebView webView;
	ProgressBar progressBar;
	private static final int FLAG_NONE = 0;
	private static final int FLAG_ONE = 1;
	
	public final int typeOne= 1;
	public final int typeTwo= 2;
	public final int typeThree= 3;
	private LoadingDialog loadingDialog;
	private String jumpUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_jump);
		
		// The order matters: setUpDatas and setListenner both use webView, which setUpViews
		// assigns first.
		setUpViews();
		setUpDatas();
		setListenner();
		
	}
	

	
	@Override
	protected void setUpDatas(){
		Bundle extras = getIntent().getExtras();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowContentAccess(true);
		// If the intent has no extras, nothing loads. The key must match the one
		// EarnMoneyActivity.onClick writes.
		if (extras != null) {
			JobBean jobBean = (JobBean) extras.getSerializable("jobbean");
			webView.loadUrl(jobBean.getUrl());
		}

	}
	

	
	@Override
	protected void setListenner(){
		webView.setWebViewClient(new GameWebViewClient(this));
		webView.setWebChromeClient(new GameWebChromeClient(this));
	}
	
	@Override
	protected void setUpViews(){
		webView = (WebView) findViewById(R.id.little_loan_jump);
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back goes to the previous page while the WebView has history, and only finishes the
		// activity when none is left. Both back cases return true to consume the key; any other
		// key goes to the superclass.
		if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//点击返回
				webView.goBack();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			context.finish();//直接返回
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	;

}
