package com.iot.glb.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入给定的字符, 例如身份证号 "0123456789Xx"
 */
public class MyInputFilter implements InputFilter {

	private final String allowed;

	public MyInputFilter(String allowed) {
		this.allowed = allowed;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (allowed.indexOf(c) != -1) {
				kept.append(c);
			}
		}
		return kept.length() == end - start ? null : kept;
	}
}
