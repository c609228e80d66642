package com.iot.glb.widght;

import android.content.Context;

/**
 * The profile screen's copy of the bottom list dialog.
 */
public class PickerDialog extends ChooseDialog {
    /**
     * Behaves exactly like ChooseDialog; only the type differs.
     */
    public PickerDialog(Context context) {
        super(context);
    }
}
