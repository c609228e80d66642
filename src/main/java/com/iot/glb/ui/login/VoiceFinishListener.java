/*
 * When the voice button's countdown ends, re-enables the SMS button that VoiceClickListener
 * disabled at its start.
 */
package com.iot.glb.ui.login;

import com.iot.glb.widght.GetMessageButton;

class VoiceFinishListener implements GetMessageButton.onCountDownFinishListener {
	final ForgetPassActivity activity;

	VoiceFinishListener(ForgetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountDownFinish() {
		activity.sendCodeButton.setEnabled(true);
	}
}
