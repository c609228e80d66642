package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;

/**
 * Asks the user to confirm a change of the loan's state. The confirm button
 * (R.id.dialog_loan_confirm) carries the tag set by setConfirmTag and only closes the dialog until
 * a listener is set; cancel closes it. Call the setters after show().
 */
public class ReceivedLoanDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private View confirmButton;

    public ReceivedLoanDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_received_loan);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        confirmButton = findViewById(R.id.dialog_loan_confirm);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Both buttons dismiss by default; setOnConfirmListener replaces only the confirm one.
        confirmButton.setOnClickListener(dismissListener);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(dismissListener);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    /**
     * The tag stays on the button, so a click listener can read it back with v.getTag().
     */
    public void setConfirmTag(Object tag) {
        confirmButton.setTag(tag);
    }

    /**
     * After this the dialog closes on confirm only if the new listener calls dismiss().
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Same as setOnConfirmListener.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }
}
