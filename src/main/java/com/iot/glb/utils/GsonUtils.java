package com.iot.glb.utils;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson
 */
public class GsonUtils {

	private static GsonUtils instance;

	private final Gson gson = new Gson();

	private GsonUtils() {
	}

	public static synchronized GsonUtils getInstance() {
		if (instance == null) {
			instance = new GsonUtils();
		}
		return instance;
	}

	public Gson getGson() {
		return gson;
	}
}
