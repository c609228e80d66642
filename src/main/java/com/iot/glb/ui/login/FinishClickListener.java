/*
 * Checks the new password typed in ForgetPassTwoActivity; if it passes, the listener logs the
 * click and sends the password to the server.
 */
package com.iot.glb.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.ClickBtNameAndvalue;

import java.util.regex.Pattern;

class FinishClickListener implements View.OnClickListener {
	final ForgetPassTwoActivity activity;

	FinishClickListener(ForgetPassTwoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Pattern pattern = Pattern.compile("^[1](3|4|5|7|8)[0-9]{9}$");
		String passStr = activity.passwordField.getText().toString();
		// Checks stop at the first failure: an empty field first, then any entry shorter than 6
		// characters. A 5-character entry, for example, only shows a toast.
		if (TextUtils.isEmpty(passStr)) {
			activity.showToastShort("密码不能为空");
		} else if (passStr.length() < 6) {
			activity.showToastShort("密码长度不能少于6位");
		} else {
			activity.showLoadingDialog();
			activity.loadStatic(ClickBtNameAndvalue.finish_bt.getCode(),
					(activity.pageUrl == null ? ""
							: activity.pageUrl.get("title") + "_" + ClickBtNameAndvalue.finish_bt
									.getName()));
			// Request code 1 is the arg1 value that ForgetPassTwoActivity.handleUiMessage handles.
			HttpRequestUtils.loadPassForgetData(passStr, activity.context,
					activity.mUiHandler, activity.tag,
					1);
		}
	}
}
