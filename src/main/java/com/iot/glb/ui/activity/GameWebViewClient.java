package com.iot.glb.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient extends WebViewClient {
	final GameJumpActivity activity;

	GameWebViewClient(GameJumpActivity activity) {
		this.activity = activity;
	}

	/**
	 * Links of the game page open in the same WebView, so the back key steps back through them.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView not to handle the URL itself. The loadUrl call above
		// already loads it.
		view.loadUrl(url);
		return true;
	}
}
