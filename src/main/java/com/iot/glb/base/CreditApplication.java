package com.iot.glb.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iot.glb.bean.UserBehavior;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.ui.login.LoginActivity;

import java.util.HashMap;

/**
 * 应用入口, 也是全局的键值缓存 (定位、首页配置、申请流程参数等)。
 * 缓存在各页面里以不同的方法名读写, 它们都是同一份数据。
 */
public class CreditApplication extends Application {

	private static CreditApplication instance;

	private static final HashMap<String, Object> values = new HashMap<String, Object>();

	/** 申请流程的参数, 开始新的申请前清掉 */
	private static final String[] LOAN_KEYS = {"module", "product", "product_id", "loan_money", "loan_limit",
			"templet ", "interestList"};

	private UserBehavior userBehavior;
	/**
	 * Empty strings rather than null until set.
	 */
	private String referrer = "";
	private String gyro = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is null until the application's onCreate has run.
		instance = this;
	}

	public static CreditApplication getInstance() {
		return instance;
	}

	/**
	 * HashMap accepts null keys and values. Storing null keeps the key, so hasValue stays true.
	 */
	public static void putValue(String key, Object value) {
		values.put(key, value);
	}

	public static void putData(String key, Object value) {
		putValue(key, value);
	}

	public static void putCache(String key, Object value) {
		putValue(key, value);
	}

	public static void put(String key, Object value) {
		putValue(key, value);
	}

	public static void putParam(String key, Object value) {
		putValue(key, value);
	}

	public static void putLoanInfo(String key, Object value) {
		putValue(key, value);
	}

	public static void update(String key, Object value) {
		putValue(key, value);
	}

	public static void addCacheData(String key, Object value) {
		putValue(key, value);
	}

	/**
	 * Returns null both for a missing key and for a stored null. hasValue tells the two apart.
	 */
	public static Object getValue(String key) {
		return values.get(key);
	}

	public static Object get(String key) {
		return getValue(key);
	}

	public static Object getCache(String key) {
		return getValue(key);
	}

	public static Object getCachedObject(String key) {
		return getValue(key);
	}

	public static Object getAttribute(String key) {
		return getValue(key);
	}

	public static Object getData(String key) {
		return getValue(key);
	}

	public static boolean hasValue(String key) {
		return values.containsKey(key);
	}

	public static boolean containsKey(String key) {
		return hasValue(key);
	}

	public static boolean hasKey(String key) {
		return hasValue(key);
	}

	public static boolean hasAttribute(String key) {
		return hasValue(key);
	}

	public static boolean hasData(String key) {
		return hasValue(key);
	}

	public static boolean hasCache(String key) {
		return hasValue(key);
	}

	public static void clearData() {
		// Only the LOAN_KEYS entries are removed. All other entries stay.
		for (String key : LOAN_KEYS) {
			values.remove(key);
		}
	}

	public static void clearLoanInfo() {
		clearData();
	}

	public static void clearParams() {
		clearData();
	}

	/**
	 * 已登录返回 true; 未登录时打开登录页并返回 false
	 */
	public static boolean checkLogin(Context context) {
		// Logged in means a non-empty member token.
		if (!TextUtils.isEmpty(UserInfoPref.getPreferences().getMemberToken())) {
			return true;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}

	/** 行为统计共用的一个对象, 各页面改写后上报 */
	public UserBehavior getUserBehavior() {
		// Created on first use.
		if (userBehavior == null) {
			userBehavior = new UserBehavior();
		}
		return userBehavior;
	}

	/** 上一个页面的地址 */
	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public void setLastPageUrl(String url) {
		setReferrer(url);
	}

	public String getGyro() {
		return gyro;
	}

	public void setGyro(String gyro) {
		this.gyro = gyro;
	}
}
