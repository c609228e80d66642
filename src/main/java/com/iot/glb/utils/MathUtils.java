package com.iot.glb.utils;

import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class MathUtils {

	/**
	 * 保留两位小数, 千分位分隔, 例如 "12345.6" 为 "12,345.60"; 不是数字时原样返回
	 */
	public static String formatAsMoney(String amount) {
		if (StringUtil.isBlank(amount)) {
			return "0.00";
		}
		try {
			return new DecimalFormat("#,##0.00").format(Double.parseDouble(amount.trim()));
		} catch (NumberFormatException e) {
			return amount;
		}
	}
}
