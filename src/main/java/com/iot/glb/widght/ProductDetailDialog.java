package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iot.glb.R;

/**
 * A title and a text, closed by its button (R.id.dialog_confirm_btn). Call the setters after show().
 */
public class ProductDetailDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;

    public ProductDetailDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show(), so titleView and contentView are null until then.
        setContentView(R.layout.dialog_product_detail);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * setContentText is the same call under another name.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentText(String content) {
        setContent(content);
    }
}
