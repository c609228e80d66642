package com.iot.glb.ui.activity.sign;

import com.iot.glb.net.HttpRequestUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class SignShareListener implements UMShareListener {
	final SignInActivity activity;

	SignShareListener(SignInActivity activity) {
		this.activity = activity;
	}

	/**
	 * A finished share is reported with its type; the reply is the arg1 case 2 branch in
	 * SignInActivity.
	 */
	@Override
	public void onResult(SHARE_MEDIA platform) {
		// The reply uses request id 2, apart from sign-in's 1. Errors and cancels are not reported
		// to the server.
		HttpRequestUtils.loadShareData(activity.shareType, activity.shareUrl, null, activity.context,
				activity.mUiHandler, activity.tag, 2);
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		activity.showToastShort("分享失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		activity.showToastShort("分享取消");
	}
}
