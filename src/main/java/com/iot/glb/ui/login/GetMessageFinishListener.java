/*
 * When the SMS button's countdown ends, re-enables the voice button that GetMessageClickListener
 * disabled at its start.
 */
package com.iot.glb.ui.login;

import com.iot.glb.widght.GetMessageButton;

class GetMessageFinishListener implements GetMessageButton.onCountDownFinishListener {
	final ForgetPassActivity activity;

	GetMessageFinishListener(ForgetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountDownFinish() {
		activity.voiceCodeButton.setEnabled(true);
	}
}
