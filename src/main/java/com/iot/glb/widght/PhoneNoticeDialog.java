package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;

/**
 * Notice with one button (R.id.dialog_confirm_btn), which only closes the dialog until a
 * listener is set. Call the setters after show().
 */
public class PhoneNoticeDialog extends Dialog {
    private TextView messageView;
    private View confirmButton;

    public PhoneNoticeDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show(), so messageView and confirmButton are null until then.
        setContentView(R.layout.dialog_phone_notice);
        messageView = (TextView) findViewById(R.id.dialog_content);
        confirmButton = findViewById(R.id.dialog_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Replaces the dismiss listener. The new listener must call dismiss() itself if the dialog
     * should close.
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Same as setOnButtonClickListener.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }

    /**
     * Sets the button's listener, not a listener for the whole dialog.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }
}
