package com.iot.glb.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 加急催审倒计时: 每秒在按钮上显示剩余时间, 结束后恢复按钮
 */
public class MyCountDownTimer extends CountDownTimer {

	private final TextView target;
	private final String tag;
	private final boolean selectedWhenDone;

	/**
	 * @param selectedWhenDone 倒计时结束后按钮的 selected 状态
	 */
	public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView target, String tag,
			boolean selectedWhenDone) {
		super(millisInFuture, countDownInterval);
		this.target = target;
		this.tag = tag;
		this.selectedWhenDone = selectedWhenDone;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		LogUtil.Log.i(tag, millisUntilFinished + "");
		target.setText("加急催审 (倒计时:" + TimeUtils.formatSecond(millisUntilFinished / 1000 + "") + ")");
	}

	@Override
	public void onFinish() {
		target.setSelected(selectedWhenDone);
		target.setEnabled(true);
		target.setText("加急催审");
	}
}
