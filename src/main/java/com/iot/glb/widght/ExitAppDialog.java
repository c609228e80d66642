package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;

import com.iot.glb.R;

public class ExitAppDialog extends Dialog {
    public ExitAppDialog(Context context) {
        super(context, R.style.loadDialog);
    }
}
