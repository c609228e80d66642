package com.iot.glb.utils;

import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.iot.glb.base.CreditApplication;

/**
 * 百度定位: 定位一次, 结果存到 CreditApplication 的 "BAI_DU_LOCATION", 有 Handler 时再发消息通知
 */
public class BaiduUtil implements BDLocationListener {

	/** 定位完成的消息 what */
	public static final int LOCATION_FINISHED = 1114112;

	private Handler handler;
	private LocationClient client;

	public BaiduUtil() {
	}

	public BaiduUtil(Handler handler) {
		this.handler = handler;
	}

	public void start() {
		client = new LocationClient(CreditApplication.getInstance());
		client.registerLocationListener(this);
		client.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		client.stop();
		CreditApplication.putValue("BAI_DU_LOCATION", location);
		if (handler != null) {
			handler.sendEmptyMessage(LOCATION_FINISHED);
		}
	}
}
