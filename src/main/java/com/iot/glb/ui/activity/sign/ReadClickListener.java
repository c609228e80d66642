package com.iot.glb.ui.activity.sign;

import android.view.View;

import com.iot.glb.ui.activity.sign.smile.EveryDayReadActivity;

class ReadClickListener implements View.OnClickListener {
	final SignInActivity activity;

	ReadClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * The "每日一读" entry opens the daily reading list.
	 */
	@Override
	public void onClick(View v) {
		// No Bundle is passed, so the list opens in its default state.
		activity.startActivitywithnoBundle(EveryDayReadActivity.class);
	}
}
