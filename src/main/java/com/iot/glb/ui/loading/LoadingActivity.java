/*
 * Runs the splash screen: it starts a three-second timer, registers push tags once and requests
 * dynamic parameters, whose reply is cached on the application object. When the timer finishes it
 * opens GuideActivity on the first launch and MainActivity afterward, finishing itself either way.
 * The timer does not wait for the dynamic request, so the screen can move on before that reply
 * arrives.
 */
package com.iot.glb.ui.loading;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.iot.glb.R;
import com.iot.glb.base.BaseStaticActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Dynamic;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.BaiduUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Loading Activity
 * 
 */
public class LoadingActivity extends BaseStaticActivity{

	private CountDownTimer splashTimer;
	private long startTime;

	public final int initialCode = 0x01;
	public final int alternateCode = 0x02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		setContentView(R.layout.activity_loading);

		setUpDatas();
		setListenner();
		BaiduUtil baiduUtil = new BaiduUtil();
		baiduUtil.start();

		// The tags are the device id, channel id, a fixed label, the version code and the SDK
		// level; the set drops duplicate values and keeps insertion order.
		if (!UserInfoPref.getPreferences().isPushSetTag()) {
			Set<String> set = new LinkedHashSet<>();
			set.add(AppUtil.getDeviceId2(context));
			set.add(AppUtil.getChannelId());
			set.add("jlm");
			set.add(AppUtil.getVersionCode(context) + "");
			set.add(AppUtil.getSdkIntVersion() + "");
			JPushInterface.setAliasAndTags(getApplicationContext(), null, set, mTagsCallback);
		}
		
		HttpRequestUtils.loadDynamicParamsData(context, mUiHandler, tag, 0);

	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
			case initialCode:
				switch (msg.arg1) {
					case 0:
						BaseResult resultObject = (BaseResult) msg.obj;
						// A student value of "0" stores true, any other non-null value stores
						// false, and a null value leaves any earlier flag untouched.
						if (isSuccess(resultObject) && resultObject != null) {
							Dynamic dynamic = (Dynamic) resultObject.getResult();
							if (dynamic != null) {
								CreditApplication.getInstance().putValue("dynamic", dynamic);
								if (dynamic.getStudent() != null){
									if ("0".equals(dynamic.getStudent()) ) {
										CreditApplication.getInstance().putValue("student",true);
									} else {
										CreditApplication.getInstance().putValue("student",false);
									}
								}
							}

						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void setUpViews() {
		
	}

	@Override
	protected void setUpDatas() {
		// Counts down 3000 ms with 100 ms ticks that do nothing, so only onFinish matters. The
		// timer is built here and started in setListenner, so that order in onCreate must hold.
		splashTimer = new CountDownTimer(3000, 100) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				if(UserInfoPref.getPreferences().isFirstIn()){
					// The first-run flag is cleared before leaving, so the guide appears only
					// once.
					UserInfoPref.getPreferences().setFirstIn(false);
					startActivitywithnoBundle(GuideActivity.class);
					context.finish();
				}else{
					startActivitywithnoBundle(MainActivity.class);
					context.finish();
				}
			}
		};
	}

	@Override
	protected void setListenner() {
		splashTimer.start();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onFinish from launching a screen after this activity is already
		// destroyed.
		if (splashTimer != null) {
			splashTimer.cancel();
		}
		super.onDestroy();
	}
	
	
}
