/*
 * Handles the SMS code button: after checking the phone number, it starts the send button's
 * countdown, disables the voice button and requests the code.
 */
package com.iot.glb.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.ClickBtNameAndvalue;

class GetMessageClickListener implements View.OnClickListener {
	final ForgetPassActivity activity;

	GetMessageClickListener(ForgetPassActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// The text is trimmed before the check, so surrounding spaces do not count toward the 11
		// characters. Only the length is checked, not whether the characters are digits.
		String phoneStr = activity.phoneField.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			activity.showToastShort("手机号不能为空");
		} else if (phoneStr.length() != 11) {

			activity.showToastShort("手机号应为11位");
		} else {
			activity.sendCodeButton.startCountDown();
			activity.voiceCodeButton.setEnabled(false);
			activity.loadStatic(ClickBtNameAndvalue.forget_get_message_bt.getCode(),
					(activity.pageUrl == null ? "" : activity.pageUrl.get("title")
							+ "_" + ClickBtNameAndvalue.forget_get_message_bt.getName()));
			HttpRequestUtils.loadGetMessage(phoneStr, "2", "", activity.context,
					activity.mUiHandler, activity.tag,
					0);
		}
	}
}
