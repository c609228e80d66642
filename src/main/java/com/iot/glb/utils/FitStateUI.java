package com.iot.glb.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class FitStateUI {

	public static void fitState(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
