package com.iot.glb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class TimeUtils {

	private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/** yyyy-MM-dd */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 解析 "yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"
	 */
	public static Date parseDate(String text) throws ParseException {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text);
		}
	}

	/**
	 * 距今的整小时数, 无法解析时为 0
	 */
	public static int getHoursSince(String time) {
		try {
			return (int) ((System.currentTimeMillis() - parseDate(time).getTime()) / (60 * 60 * 1000L));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 今天加 offset 天的日期, yyyy-MM-dd
	 */
	public static String getDayText(int offset) {
		return formatDate(dayFromToday(offset).getTime());
	}

	/**
	 * 今天为 "今天", 其他为星期几
	 */
	public static String getDayLabel(int offset) {
		if (offset == 0) {
			return "今天";
		}
		return WEEK_DAYS[dayFromToday(offset).get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 秒数转为 HH:mm:ss, 例如 "3599" 为 "00:59:59"
	 */
	public static String formatSecond(String secs) {
		long s = Long.parseLong(secs);
		return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
	}

	/**
	 * 距今多久, 例如 "5分钟" "3小时" "2天"
	 */
	public static String getTimeAgo(Date date) {
		long minutes = (System.currentTimeMillis() - date.getTime()) / (60 * 1000L);
		if (minutes < 60) {
			return Math.max(minutes, 1) + "分钟";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时";
		}
		return minutes / (24 * 60) + "天";
	}

	private static Calendar dayFromToday(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c;
	}
}
