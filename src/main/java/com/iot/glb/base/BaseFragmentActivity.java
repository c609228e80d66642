/*
 * Base for FragmentActivity screens. It stores itself in activity during onCreate and offers
 * helpers for starting activities and showing toasts, and subclasses must supply listener setup
 * and loading show/hide.
 */
package com.iot.glb.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public abstract class BaseFragmentActivity extends FragmentActivity {
	protected Activity activity;
	protected String className = this.getClass().getSimpleName();
	/**
	 * 初始化监听
	 * 
	 * 一般用法：OnClickListener,OnLongClickListener
	 */
	protected abstract void setUpListeners();

	protected abstract void showLoading();

	protected abstract void hideLoading();


	/**
	 * Toast 对象.
	 */
	protected Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so the bundle overload of openActivity returns without navigating if it
		// is called before this runs.
		activity = this;
	}

	/**
	 * 打开activity,标准跳转 Activity
	 */
	protected void openActivity(Class<? extends Activity> tarActivityClass,
                                Bundle bundle) {
		if (this.activity == null || tarActivityClass == null) {
			return;
		}

		Intent intent = new Intent(this.activity, tarActivityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 打开activity,标准跳转 Activity
	 *
	 * @param tarActivityClass 目标
	 */
	protected void openActivity(Class<? extends Activity> tarActivityClass) {
		// Unlike the bundle overload, this performs no null check, so activity must already be
		// set.
		startActivity(new Intent(this.activity, tarActivityClass));
	}

	protected void showLongToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

	protected void showShortToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

}
