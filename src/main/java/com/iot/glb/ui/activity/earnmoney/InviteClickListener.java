package com.iot.glb.ui.activity.earnmoney;

import android.view.View;

import com.iot.glb.R;
import com.iot.glb.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class InviteClickListener implements View.OnClickListener {
	final EarnMoneyActivity activity;

	InviteClickListener(EarnMoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * "邀请好友": sends the app's download link to a WeChat friend.
	 */
	@Override
	public void onClick(View v) {
		// The share goes to WEIXIN, a single friend. Its outcome reaches activity.shareListener.
		ShareUtils.shareContent(activity.context, SHARE_MEDIA.WEIXIN, activity.shareUrl, activity.shareText,
				activity.getString(R.string.app_name), activity.shareListener);
	}
}
