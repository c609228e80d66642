package com.iot.glb.ui.activity.sign;

import android.view.View;

import com.iot.glb.R;
import com.iot.glb.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class FriendShareClickListener implements View.OnClickListener {
	final SignInActivity activity;

	FriendShareClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shares the app to a WeChat friend (share type "1").
	 */
	@Override
	public void onClick(View v) {
		// The type must be set before the share starts. SignShareListener reports whichever type
		// is set when the result comes back.
		activity.shareType = String.valueOf(activity.typeOne);
		ShareUtils.shareContent(activity.context, SHARE_MEDIA.WEIXIN, activity.shareUrl, activity.shareText,
				activity.getString(R.string.app_name), activity.shareListener);
	}
}
