package com.iot.glb.ui.activity.earnmoney;

import android.view.View;

import com.iot.glb.ui.activity.sign.SignInActivity;

class GoldDetailClickListener implements View.OnClickListener {
	final EarnMoneyActivity activity;

	GoldDetailClickListener(EarnMoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * "金币明细": the sign-in screen is the one that shows the gold balance and the days signed.
	 */
	@Override
	public void onClick(View v) {
		// No Bundle is passed, so the screen opens in its default state.
		activity.startActivitywithnoBundle(SignInActivity.class);
	}
}
