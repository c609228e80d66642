/*
 * Exposes goShareOnAndroid to JavaScript, which posts to a handler bound to the constructing
 * thread and opens ShareActivity with the given title, detail and url as bundle extras.
 */
package com.iot.glb.ui.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.iot.glb.ui.mine.ShareActivity;

public class JSGoShare {
	
	Context context;
	
	private Handler handler;
	
	public JSGoShare(){
		
	}

	public JSGoShare(Context context){
		
		this.context=context;
		handler = new Handler();
	}

	@JavascriptInterface
	public void goShareOnAndroid(final String title,final String detail,final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("title",title);
				bundle.putString("detail", detail);
				bundle.putString("url",url);
		    	// The context must be an Activity, because it is cast to one to start the share
		    	// screen.
		    	Intent intent = new Intent(JSGoShare.this.context,ShareActivity.class);
		    	intent.putExtras(bundle);
		    	((Activity) context).startActivity(intent);
			}
		});
	}

}
