package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;

/**
 * Gift offer: a text, a submit button (R.id.dialog_confirm_btn), which only closes the dialog
 * until a listener is set, and a quit button (R.id.dialog_cancel_btn) that closes it. Call the
 * setters after show().
 */
public class GiftBagDialog extends Dialog {
    private TextView contentView;
    private TextView submitButton;
    private TextView quitButton;

    public GiftBagDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_bag);
        contentView = (TextView) findViewById(R.id.dialog_content);
        submitButton = (TextView) findViewById(R.id.dialog_confirm_btn);
        quitButton = (TextView) findViewById(R.id.dialog_cancel_btn);
        // Both buttons close by default. setOnSubmitClickListener replaces the submit one, so that
        // listener must dismiss the dialog itself if it should close.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        submitButton.setOnClickListener(dismissListener);
        quitButton.setOnClickListener(dismissListener);
    }

    public void setContent(String content) {
        // The views exist only after onCreate, which the first show() runs; before that this
        // throws a NullPointerException.
        contentView.setText(content);
    }

    public void setSubmitText(String text) {
        submitButton.setText(text);
    }

    public void setQuitText(String text) {
        quitButton.setText(text);
    }

    public void setOnSubmitClickListener(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }
}
