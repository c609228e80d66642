package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.iot.glb.R;

/**
 * Notice with a grid of recommended products and a button to all products (R.id.product_all),
 * which only closes the dialog until a listener is set; R.id.dialog_cancel_btn closes it. Call the
 * setters after show().
 */
public class ProductNoticeDialog extends Dialog {
    private TextView noticeView;
    private GridView productGrid;
    private View allButton;

    public ProductNoticeDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_notice);
        noticeView = (TextView) findViewById(R.id.dialog_content);
        productGrid = (GridView) findViewById(R.id.dialog_grid);
        allButton = findViewById(R.id.product_all);
        // One listener is shared by both buttons. setOnButtonClickListener replaces it only on
        // R.id.product_all, so cancel always closes the dialog.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        allButton.setOnClickListener(dismissListener);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(dismissListener);
    }

    public void setExplain(String text) {
        noticeView.setText(text);
    }

    /**
     * Same as setExplain.
     */
    public void setNoticeText(String text) {
        setExplain(text);
    }

    public void setAdapter(BaseAdapter adapter) {
        productGrid.setAdapter(adapter);
    }

    /**
     * Same as setAdapter.
     */
    public void setGridViewAdapter(BaseAdapter adapter) {
        setAdapter(adapter);
    }

    /**
     * Without a listener, taps on grid items do nothing.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        productGrid.setOnItemClickListener(listener);
    }

    public void setGridViewOnItemClick(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /**
     * After this call the dialog closes from this button only if the new listener calls dismiss().
     */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        allButton.setOnClickListener(listener);
    }

    /**
     * setButtonClickListener, setOnConfirmClickListener and setMoreClickListener all forward to
     * setOnButtonClickListener.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
    }
}
