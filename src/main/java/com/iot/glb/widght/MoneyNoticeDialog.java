package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iot.glb.R;

/**
 * Tells that the amount is at least 10000 and in whole thousands; its button
 * (R.id.dialog_confirm_btn) closes it.
 */
public class MoneyNoticeDialog extends Dialog {
    /**
     * The dialog has no setters, so its text comes entirely from the layout.
     */
    public MoneyNoticeDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_money_notice);
        // The button exists only after setContentView, so its listener can't be attached in the
        // constructor.
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
