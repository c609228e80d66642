package com.iot.glb.ui.activity.sign;

import android.view.View;

import com.iot.glb.R;
import com.iot.glb.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class CircleShareClickListener implements View.OnClickListener {
	final SignInActivity activity;

	CircleShareClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shares the app to the WeChat moments; this share type ("2") is the one that earns gold.
	 */
	@Override
	public void onClick(View v) {
		// The type must be set before the share starts, because SignShareListener reads shareType
		// once the result arrives.
		activity.shareType = String.valueOf(activity.typeTwo);
		ShareUtils.shareContent(activity.context, SHARE_MEDIA.WEIXIN_CIRCLE, activity.shareUrl, activity.shareText,
				activity.getString(R.string.app_name), activity.shareListener);
	}
}
