package com.iot.glb.utils;

/**
 * 日志工具, 用法 LogUtil.Log.info(tag, msg)
 */
public class LogUtil {

	public static class Log {

		public static void info(String tag, String msg) {
			android.util.Log.i(tag, String.valueOf(msg));
		}

		public static void i(String tag, String msg) {
			android.util.Log.i(tag, String.valueOf(msg));
		}

		public static void d(String tag, String msg) {
			android.util.Log.d(tag, String.valueOf(msg));
		}

		public static void debug(String tag, String msg) {
			android.util.Log.d(tag, String.valueOf(msg));
		}

		public static void print(String tag, String msg) {
			System.out.println(tag + ": " + msg);
		}
	}
}
