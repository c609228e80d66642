/*
 * Lets page JavaScript open LoanSuggestNewActivity; the call is posted to a handler bound to the
 * thread that built this object, and the screen starts with product_id fixed to "1".
 */
package com.iot.glb.ui.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.widght.LoadingDialog;

public class JSGoSpeedLoan{
	
	Activity activity;
	
	private Handler handler;
	
	private String productId;

	private LoadingDialog loadingDialog;
	
	
	public JSGoSpeedLoan(Activity activity) {
		this.activity=activity;
		handler = new Handler();
	}


	/**
	 * Takes no arguments, so every call opens the same screen with the same extra.
	 */
	@JavascriptInterface
	public void goSpeedLoanOnAndroid() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
					
				Bundle bundle = new Bundle();
				bundle.putString("product_id", "1");
				Intent intent = new Intent(JSGoSpeedLoan.this.activity,
							LoanSuggestNewActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
	}

}
