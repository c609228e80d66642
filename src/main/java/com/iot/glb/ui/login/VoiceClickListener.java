/*
 * Handles the voice code button: with an 11-character phone number it shows the loading dialog,
 * starts the voice countdown, disables the SMS button and requests a voice code.
 */
package com.iot.glb.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.iot.glb.net.HttpRequestUtils;

class VoiceClickListener implements View.OnClickListener {
	final ForgetPassActivity activity;

	VoiceClickListener(ForgetPassActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String phoneStr = activity.phoneField.getText().toString();
		if (TextUtils.isEmpty(phoneStr)) {
			activity.showToastShort("手机号不能为空");
		} else if (phoneStr.length() != 11) {
			activity.showToastShort("手机号应为11位");
		} else {
			activity.showLoadingDialog();
			activity.voiceCodeButton.startCountDown();
			activity.sendCodeButton.setEnabled(false);
			// Request code 2 matches the arg1 case in ForgetPassActivity that confirms the voice
			// request.
			HttpRequestUtils.loadVoiceSend(phoneStr, "2", activity.context,
					activity.mUiHandler, activity.tag, 2);
		}
	}
}
