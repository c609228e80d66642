/*
 * Bridges a WebView page to the native loan detail screen. JavaScript calls
 * goOrganizationOnAndroid with an organization id; the id is stored, a loading dialog is shown and
 * a jump request is sent with the handler as its reply target. The handler then dismisses the
 * dialog and either opens LittleLoanDetailActivity with a Product built from the reply or shows a
 * failure toast. The stored productId and the dialog are shared between the call and the reply, so
 * each reply uses the id from the most recent call.
 */
package com.iot.glb.ui.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.LoadingDialog;

import java.util.HashMap;

public class JSGoOrganization {
	
	Context context;
	Handler handler;
	/**
	 * Set by each JavaScript call and read when the reply arrives, where it becomes the Product's
	 * id.
	 */
	String productId;
	LoadingDialog loadingDialog;
	
    /**
     * Values of msg.what that the handler tells apart; any other value only dismisses the dialog.
     */
    public final int successCode = 0X01;
    public final int failureCode = 0X02;
	public JSGoOrganization(){
		
	}

	public JSGoOrganization(Context context){
		
		this.context=context;
		// Created with no Looper argument, so it is bound to the thread running this constructor,
		// and both the posted JavaScript work and the replies run there.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(loadingDialog!= null){
					loadingDialog.dismiss();
				}
				switch (msg.what) {
				case successCode: 
					BaseResult result = (BaseResult) msg.obj;
					// Only response code "0000" with a non-null result opens the detail screen;
					// other successful replies are dropped without any message.
					if (result!=null&&result.getResponseCode()!=null&&result.getResponseCode().equals("0000")){
						if(result != null && result.getResult() != null ){
							HashMap<String,String> jumpurl = (HashMap<String,String>)result.getResult();
							String id = jumpurl.get("id");
							Bundle bundle = new Bundle();
							Product product = new Product();
							if(product!=null){
								product.setImageclickid(id);
							}
							product.setId(productId);
							product.setDefaultmoney("5000");
							product.setDefalutcreditdate("12");
							bundle.putParcelable("product", product);
							bundle.putString("loan_money", "");
							bundle.putString("loan_limit", "12");
				        	bundle.putString("product_id", "0");
				        	bundle.putString("templet ", "1");
				        	CreditApplication.getInstance().putValue("module", StatisticsCode.HowMany.getNo());
				        	Intent intent1 = new Intent(context, LittleLoanDetailActivity.class);  
				        	intent1.putExtras(bundle);  
				        	((Activity) context).startActivity(intent1);
						}
					}
					break;
				case failureCode:
					Toast.makeText(JSGoOrganization.this.context, "加载失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

	
	
	@JavascriptInterface
	public void goOrganizationOnAndroid(final String organizationId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(organizationId)) {
					productId=organizationId;
					CreditApplication.getInstance().putValue("module", StatisticsCode.HowMany.getNo());
					if(loadingDialog==null){
						loadingDialog = new LoadingDialog(context);
					}
					loadingDialog.show();
					HttpRequestUtils.loadJumpJigou("", "1", organizationId, "",
							"", StatisticsCode.HowMany.getNo(), context,
							handler, "JSGoOrganization", 1);
				}
			}
		});
	}
}
