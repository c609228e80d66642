package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.LoanList;

/**
 * 咨询热线: a message with confirm and cancel. The confirm button (R.id.dialog_confirm_btn)
 * carries the loan as its tag; until a listener is set it only closes the dialog. Call the
 * setters after show().
 */
public class HotPhoneDialog extends Dialog {
    private TextView messageView;
    private TextView confirmButton;

    public HotPhoneDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hot_phone);
        messageView = (TextView) findViewById(R.id.dialog_content);
        confirmButton = (TextView) findViewById(R.id.dialog_confirm_btn);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Confirm closes by default, and setConfirmListener replaces that, so the new listener
        // must dismiss the dialog if it should close. Cancel always closes.
        confirmButton.setOnClickListener(dismissListener);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(dismissListener);
    }

    public void setMessage(String message) {
        // messageView exists only after onCreate, which the first show() runs.
        messageView.setText(message);
    }

    public void setPhoneText(String text) {
        setMessage(text);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setLoanList(LoanList loan) {
        // The loan rides on the button, so the confirm listener can read it from the clicked view
        // with getTag().
        confirmButton.setTag(loan);
    }

    public void setLoan(LoanList loan) {
        setLoanList(loan);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }
}
