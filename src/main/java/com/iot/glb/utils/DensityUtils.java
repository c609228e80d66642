package com.iot.glb.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		return DpPxConvertUtil.dip2px(context, dpValue);
	}
}
