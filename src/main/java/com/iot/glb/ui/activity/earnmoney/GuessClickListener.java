package com.iot.glb.ui.activity.earnmoney;

import android.view.View;

import com.iot.glb.ui.activity.stockeguess.StockGuessActivity;

class GuessClickListener implements View.OnClickListener {
	final EarnMoneyActivity activity;

	GuessClickListener(EarnMoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * "活动竞猜" opens the stock guessing list.
	 */
	@Override
	public void onClick(View v) {
		// No Bundle is passed, so the list opens in its default state.
		activity.startActivitywithnoBundle(StockGuessActivity.class);
	}
}
