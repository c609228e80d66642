package com.iot.glb.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Adds nothing to TextView; the two-argument constructor lets layouts inflate it.
 */
public class MyLeftTextView extends TextView {
    public MyLeftTextView(Context context) {
        super(context);
    }

    public MyLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
