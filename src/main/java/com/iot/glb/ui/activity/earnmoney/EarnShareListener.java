package com.iot.glb.ui.activity.earnmoney;

import com.iot.glb.net.HttpRequestUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class EarnShareListener implements UMShareListener {
	final EarnMoneyActivity activity;

	EarnShareListener(EarnMoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * A finished share is reported so it counts for gold.
	 */
	@Override
	public void onResult(SHARE_MEDIA platform) {
		activity.showToastShort("分享成功");
		// typeTwo is used twice, as the share type sent and as the request id of the reply.
		HttpRequestUtils.loadShareData(String.valueOf(activity.typeTwo), activity.shareUrl, null, activity.context,
				activity.mUiHandler, activity.tag, activity.typeTwo);
	}

	/**
	 * Errors and cancels are not reported, so only a finished share counts.
	 */
	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		activity.showToastShort("分享失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		activity.showToastShort("分享取消");
	}
}
