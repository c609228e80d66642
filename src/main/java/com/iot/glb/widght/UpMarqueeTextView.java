package com.iot.glb.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * One-line notice whose new text slides in from below.
 */
public class UpMarqueeTextView extends TextView {
    public UpMarqueeTextView(Context context) {
        super(context);
    }

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads rather than overrides TextView.setText: only calls typed as String slide,
     * CharSequence ones don't.
     */
    public void setText(String text) {
        super.setText(text);
        TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
        animation.setDuration(500);
        startAnimation(animation);
    }
}
