package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iot.glb.R;

/**
 * 定位失败: asks to open the location settings. The confirm button (R.id.dialog_confirm_btn)
 * only closes the dialog until a listener is set; cancel closes it. Call the setters after show().
 */
public class LocationfailDialog extends Dialog {
    private View confirmButton;

    public LocationfailDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location_fail);
        confirmButton = findViewById(R.id.dialog_confirm_btn);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // setClickListener replaces this default close, so that listener must dismiss the dialog
        // if it should close. Cancel keeps closing.
        confirmButton.setOnClickListener(dismissListener);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(dismissListener);
    }

    public void setClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }
}
