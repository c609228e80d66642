package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iot.glb.R;
import com.iot.glb.bean.LoanList;

/**
 * Asks before an order is deleted. The confirm button (R.id.order_confrim_delete) carries the
 * loan as its tag and only closes the dialog until a listener is set; cancel closes it. Call the
 * setters after show().
 */
public class DeleteOrderDialog extends Dialog {
    private View confirmButton;

    public DeleteOrderDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_order);
        confirmButton = findViewById(R.id.order_confrim_delete);
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        confirmButton.setOnClickListener(dismissListener);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(dismissListener);
    }

    public void setListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setLoan(LoanList loan) {
        confirmButton.setTag(loan);
    }
}
