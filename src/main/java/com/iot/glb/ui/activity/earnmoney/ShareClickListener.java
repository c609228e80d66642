package com.iot.glb.ui.activity.earnmoney;

import android.view.View;

import com.iot.glb.R;
import com.iot.glb.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareClickListener implements View.OnClickListener {
	final EarnMoneyActivity activity;

	ShareClickListener(EarnMoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * "每日分享": shares the app to the WeChat moments.
	 */
	@Override
	public void onClick(View v) {
		// WEIXIN_CIRCLE posts to the moments, unlike the friend invite. The outcome reaches
		// shareListener.
		ShareUtils.shareContent(activity.context, SHARE_MEDIA.WEIXIN_CIRCLE, activity.shareUrl, activity.shareText,
				activity.getString(R.string.app_name), activity.shareListener);
	}
}
