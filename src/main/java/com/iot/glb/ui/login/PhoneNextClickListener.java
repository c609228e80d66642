/*
 * Handles the next button on the first recovery screen. It checks the phone number and the code,
 * then sends a login request with both, and ForgetPassActivity handles the reply as arg1 1.
 */
package com.iot.glb.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.ClickBtNameAndvalue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PhoneNextClickListener implements View.OnClickListener {
	final ForgetPassActivity activity;

	PhoneNextClickListener(ForgetPassActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Pattern pattern = Pattern.compile("^[1](3|4|5|7|8)[0-9]{9}$");
		// The phone text is not trimmed here, unlike for the SMS button, so a number with a
		// trailing space counts 12 characters and fails the length check.
		String phoneStr = activity.phoneField.getText().toString();
		String codeStr = activity.codeField.getText().toString();

		Matcher matcher = pattern.matcher(phoneStr);

		if (TextUtils.isEmpty(phoneStr)) {
			activity.showToastShort("手机号不能为空");
		} else if (phoneStr.length() != 11) {
			activity.showToastShort("手机号应为11位");
		} else if (TextUtils.isEmpty(codeStr)) {
			activity.showToastShort("验证码不能为空");
		} else if (codeStr.length() != 4) {
			activity.showToastShort("短信验证码为4位");
		} else {
			activity.showLoadingDialog();
			activity.loadStatic(ClickBtNameAndvalue.next_bt.getCode(),
					(activity.pageUrl == null ? "" : activity.pageUrl.get("title")
							+ "_" + ClickBtNameAndvalue.next_bt.getName()));
			HttpRequestUtils.loadLogin(phoneStr, codeStr, activity.context,
					activity.mUiHandler, activity.tag, 1);
		}
	}
}
