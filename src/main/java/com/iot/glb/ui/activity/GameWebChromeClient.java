package com.iot.glb.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GameWebChromeClient extends WebChromeClient {
	final GameJumpActivity activity;

	GameWebChromeClient(GameJumpActivity activity) {
		this.activity = activity;
	}

	/**
	 * The progress bar follows the page load and is hidden once the page is complete.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress runs from 0 to 100. Any value below 100 shows the bar again, so loading a
		// followed link brings the bar back.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		}
	}
}
