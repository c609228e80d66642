package com.iot.glb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验
 */
public class IDCardUtils {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * 18 位: 17 位数字加校验位 (数字或 X), 出生日期有效且不晚于今天, 校验位按 GB 11643 计算相符;
	 * 15 位: 全数字, 出生日期有效
	 */
	public static boolean isValidIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim().toUpperCase(Locale.US);
		if (id.matches("\\d{15}")) {
			return isValidBirth("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[0-9X]") || !isValidBirth(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES[sum % 11] == id.charAt(17);
	}

	private static boolean isValidBirth(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		format.setLenient(false);
		try {
			Date birth = format.parse(yyyyMMdd);
			return !birth.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
