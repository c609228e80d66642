package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iot.glb.R;

/**
 * 商务合作: the contact text and a confirm button (R.id.dialog_confirm), which only closes the
 * dialog until a listener is set. Call the setter after show().
 */
public class TeamWorkDialog extends Dialog {
    private View confirmButton;

    public TeamWorkDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team_work);
        confirmButton = findViewById(R.id.dialog_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the dismiss listener, so the new one must dismiss the dialog itself. Works only
     * after show() has run onCreate.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
