package com.iot.glb.ui.activity.stockeguess;

import android.view.View;

/**
 * Holds the activity only to start the next screen from it.
 */
class MineStockClickListener implements View.OnClickListener {
	final StockGuessActivity activity;

	MineStockClickListener(StockGuessActivity activity) {
		this.activity = activity;
	}

	/**
	 * "我的竞猜" opens the list of the user's own guesses.
	 */
	@Override
	public void onClick(View v) {
		activity.startActivitywithnoBundle(MineGuessActivity.class);
	}
}
