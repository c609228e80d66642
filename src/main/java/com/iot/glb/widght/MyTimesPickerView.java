package com.iot.glb.widght;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

/**
 * Date picker that remembers which field it was opened for, so one picker serves several fields.
 */
public class MyTimesPickerView extends TimePickerView {
    private View targetView;

    public MyTimesPickerView(Context context, Type type) {
        super(context, type);
    }

    /**
     * The target stays until the next call, so set it each time the picker opens.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public View getTargetView() {
        return targetView;
    }
}
