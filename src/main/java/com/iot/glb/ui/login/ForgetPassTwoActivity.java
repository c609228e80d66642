/*
 * Second step of password recovery: it collects a new password, which FinishClickListener checks
 * and submits. On a successful reply it reports RESULT_OK to ForgetPassActivity and closes.
 */
package com.iot.glb.ui.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;

public class ForgetPassTwoActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_two);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		hideLoadingDialog();
		switch (msg.what) {
			case typeLoadFailed:
				showToastShort("加载失败");
				break;
			// The literal 1 equals typeResetPassword. arg1 1 is the request code that
			// FinishClickListener sends.
			case 1:
				switch (msg.arg1) {
					case 1:
						BaseResult<String> baseResult = (BaseResult<String>) msg.obj;
						if (super.isSuccess(baseResult)) {
							showToastShort("设置密码成功");
							// RESULT_OK is what lets ForgetPassActivity.onActivityResult close the
							// first step as well.
							setResult(RESULT_OK);
							context.finish();
						}
						break;
				}
				break;
		}
	}

	@Override
	protected void setListenner() {
		rightText.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		// The password field uses the R.id.login_name view id from this screen's layout.
		passwordField = (EditText) findViewById(R.id.login_name);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("忘记密码");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("完成");
	}

	EditText passwordField;

	public final int typeResetPassword = 1;
	public final int typeLoadFailed = 2;
}
