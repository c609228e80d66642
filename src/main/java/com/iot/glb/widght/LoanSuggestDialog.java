package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;

/**
 * Help text for a loan search option, closed by its button (R.id.dialog_confirm_btn). Call the
 * setter after show().
 */
public class LoanSuggestDialog extends Dialog {
    private TextView messageView;

    public LoanSuggestDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loan_suggest);
        // The message can be set only after this runs; before show() the field is null.
        messageView = (TextView) findViewById(R.id.dialog_content);
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
