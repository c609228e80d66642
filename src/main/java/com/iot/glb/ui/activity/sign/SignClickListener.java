package com.iot.glb.ui.activity.sign;

import android.view.View;

import com.iot.glb.ui.activity.sign.smile.EveryDaySmileActivity;

class SignClickListener implements View.OnClickListener {
	final SignInActivity activity;

	SignClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * The "每日一笑" entry opens the daily joke list.
	 */
	@Override
	public void onClick(View v) {
		// No Bundle is passed, so the list opens in its default state.
		activity.startActivitywithnoBundle(EveryDaySmileActivity.class);
	}
}
