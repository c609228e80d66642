package com.iot.glb.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 数值刷新时的放大回弹动画
 */
public class AnimationUtils {

	public static void playAnimation(View view) {
		ScaleAnimation scale = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(150);
		scale.setRepeatCount(1);
		scale.setRepeatMode(Animation.REVERSE);
		view.startAnimation(scale);
	}
}
