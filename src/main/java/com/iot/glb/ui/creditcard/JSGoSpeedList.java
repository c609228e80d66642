/*
 * Lets page JavaScript open LittleLoanActivity by posting the start to a handler created on the
 * constructing thread, which moves it off the WebView's JavaScript bridge thread.
 */
package com.iot.glb.ui.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.iot.glb.ui.loan.speed.LittleLoanActivity;

public class JSGoSpeedList {
	
	Context context;
	
	private Handler handler;
	
	public JSGoSpeedList(){
		
	}

	public JSGoSpeedList(Context context){
		
		this.context=context;
		handler = new Handler();
	}

	@JavascriptInterface
	public void goSpeedListOnAndroid() {
		handler.post(new Runnable() {
			@Override
			public void run() {
		    	// No extras are attached, so the list screen opens with only its class.
		    	Intent intent = new Intent(JSGoSpeedList.this.context,LittleLoanActivity.class);
		    	((Activity) context).startActivity(intent);
			}
		});
	}

}
