package com.iot.glb.ui.mine.personmessage;

import android.content.Intent;
import android.view.View;

import com.iot.glb.ui.loan.big.CountryChooseActivity;

/**
 * Opens CountryChooseActivity. The chosen place comes back through the activity's
 * onActivityResult.
 */
class CityClickListener implements View.OnClickListener {
	final MineMessagePersonActivity activity;

	CityClickListener(MineMessagePersonActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity.context, CountryChooseActivity.class);
		// Request code 1 is the country case in onActivityResult.
		activity.startActivityForResult(intent, 1);
	}
}
