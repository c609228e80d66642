package com.iot.glb.widght;

import android.content.Context;
import android.os.Bundle;

/**
 * The settings screen's hotline dialog: the service number, which its confirm button dials.
 */
public class HotPhoneDialogSetting extends HotPhoneDialog {
    public HotPhoneDialogSetting(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, once the message view exists, and replaces any message
        // set earlier.
        setMessage("客服热线:400-000-0000");
    }
}
