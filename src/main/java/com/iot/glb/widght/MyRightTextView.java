package com.iot.glb.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Adds nothing to TextView; the two-argument constructor lets layouts inflate it.
 */
public class MyRightTextView extends TextView {
    public MyRightTextView(Context context) {
        super(context);
    }

    public MyRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
