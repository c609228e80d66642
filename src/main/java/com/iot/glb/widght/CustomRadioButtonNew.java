package com.iot.glb.widght;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The message screen's copy of the badge tab.
 */
public class CustomRadioButtonNew extends CustomRadioButton {
    public CustomRadioButtonNew(Context context) {
        super(context);
    }

    public CustomRadioButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
