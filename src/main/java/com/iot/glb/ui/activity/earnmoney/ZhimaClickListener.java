package com.iot.glb.ui.activity.earnmoney;

import android.view.View;

import com.iot.glb.ui.zhima.ZhimaResultActivity;

class ZhimaClickListener implements View.OnClickListener {
	final EarnMoneyActivity activity;

	ZhimaClickListener(EarnMoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * The "芝麻信用" button opens the Sesame credit result screen.
	 */
	@Override
	public void onClick(View v) {
		// No Bundle is passed, so the result screen opens in its default state.
		activity.startActivitywithnoBundle(ZhimaResultActivity.class);
	}
}
