package com.iot.glb.ui.activity.sign;

import android.view.View;

import com.iot.glb.net.HttpRequestUtils;

class SignLayoutClickListener implements View.OnClickListener {
	final SignInActivity activity;

	SignLayoutClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * Signs in for today; request id 1 is the arg1 case 1 branch in SignInActivity.
	 */
	@Override
	public void onClick(View v) {
		// The dialog opens first, so it is showing while the sign-in request is in flight.
		activity.showLoadingDialog();
		HttpRequestUtils.loadSignData(activity.context, activity.mUiHandler, activity.tag, 1);
	}
}
