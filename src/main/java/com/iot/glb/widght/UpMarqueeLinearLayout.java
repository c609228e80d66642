package com.iot.glb.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Notice rows whose freshly set texts slide in from below on playSwitchAnimation.
 */
public class UpMarqueeLinearLayout extends LinearLayout {
    public UpMarqueeLinearLayout(Context context) {
        super(context);
    }

    public UpMarqueeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playSwitchAnimation() {
        // Starts one full height below and slides into place over 500 ms; before layout the height
        // is 0 and nothing moves.
        TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
        animation.setDuration(500);
        startAnimation(animation);
    }
}
