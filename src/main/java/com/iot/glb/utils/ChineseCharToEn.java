package com.iot.glb.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母 (GB2312 一级汉字按拼音排序, 以区位码分段)
 */
public class ChineseCharToEn {

	/** 各首字母第一个汉字的区位码, 最后一项为一级汉字的结尾 */
	private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
			'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};
	private static final Charset GB2312 = Charset.forName("GB2312");

	/**
	 * 例如 "招商银行" 为 "zsyh"; 非汉字原样保留, 二级汉字等找不到首字母的略去
	 */
	public static String toPinyinInitials(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 128) {
				sb.append(c);
				continue;
			}
			byte[] b = String.valueOf(c).getBytes(GB2312);
			if (b.length != 2) {
				continue;
			}
			int secPos = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
			for (int j = 0; j < LETTERS.length; j++) {
				if (secPos >= SEC_POS[j] && secPos < SEC_POS[j + 1]) {
					sb.append(LETTERS[j]);
					break;
				}
			}
		}
		return sb.toString();
	}
}
