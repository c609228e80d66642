package com.iot.glb.ui.activity.earnmoney;

import android.text.TextUtils;
import android.view.View;

import com.iot.glb.net.HttpRequestUtils;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.PersonalCreditReportListener;

class CreditClickListener implements View.OnClickListener {
	final EarnMoneyActivity activity;

	CreditClickListener(EarnMoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * The "信用报告" button starts the credit report, as the home menu's 征信报告 does; a report that
	 * comes back is uploaded.
	 */
	@Override
	public void onClick(View v) {
		// The empty string and -1 are passed unchanged to the engine.
		PersonalCreditReportEngine.getInstance().start(activity.context, "", -1, new PersonalCreditReportListener() {
			@Override
			public void onResult(String creditString) {
				// TextUtils.isEmpty treats null and "" alike, so an empty report is not uploaded.
				// 10000 is the request id that tells this reply apart in mUiHandler.
				if (!TextUtils.isEmpty(creditString)) {
					HttpRequestUtils.loadZhengxinData(creditString, activity.context, activity.mUiHandler, activity.tag, 10000);
				}
			}

			// Leaving the report flow does nothing here.
			@Override
			public void onBack(PersonalCreditReportListener.BackType backType) {
			}
		});
	}
}
