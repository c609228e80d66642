/*
 * Extends the WebView's chrome client to show page-load progress on a supplied ProgressBar and to
 * hand file-picker requests to the owning screen. The four file chooser entry points used by
 * different WebView versions all end in the one OpenFileChooserCallBack. Location requests are
 * asked of the user in a dialog when the context is a running Activity, and denied otherwise.
 */
package com.iot.glb.ui.loan.speed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ReWebChomeClient extends WebChromeClient {
	private OpenFileChooserCallBack mOpenFileChooserCallBack;
	private ProgressBar progressBar;
	private Context context;

	public ReWebChomeClient(OpenFileChooserCallBack mOpenFileChooserCallBack, ProgressBar progressBar, Context context) {
		this.mOpenFileChooserCallBack = mOpenFileChooserCallBack;
		this.progressBar = progressBar;
		this.context = context;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The bar is hidden at 100 and shown again on the next partial value, so it reappears when
		// a new page starts loading.
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			if (View.GONE == progressBar.getVisibility())
				progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
		}
	}

	// 选择文件,交给回调处理
	public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
		mOpenFileChooserCallBack.openFileChooserCallBack(valueCallback, acceptType);
	}

	public void openFileChooser(ValueCallback<Uri> uploadFile) {

		openFileChooser(uploadFile, "");
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {

		openFileChooser(uploadFile, acceptType);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		mOpenFileChooserCallBack.openFileChooserCallBack(filePathCallback, "");
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		// A dialog needs a running Activity. Any other context gets an immediate denial. The last
		// argument, false, keeps the answer from being remembered for the origin.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context)
					.setMessage(origin + " 请求获取您的位置信息")
					.setCancelable(false)
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
		} else {
			callback.invoke(origin, false, false);
		}
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	public interface OpenFileChooserCallBack {
		public void openFileChooserCallBack(ValueCallback uploadMsg, String acceptType);
	}

}
