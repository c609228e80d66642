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
 * An order's state picture and message with a grid of recommended products; R.id.dialog_cancel_btn
 * closes it. Call the setters after show().
 */
public class MineApplyProductDialog extends Dialog {
    private View backgroundView;
    private TextView messageView;
    private GridView productGrid;

    public MineApplyProductDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine_apply_product);
        backgroundView = findViewById(R.id.dialog_image);
        messageView = (TextView) findViewById(R.id.dialog_content);
        productGrid = (GridView) findViewById(R.id.dialog_grid);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setBackgroundImage(int resId) {
        // The resource is set as the view's background, not as an image source, so it is drawn to
        // the view's bounds.
        backgroundView.setBackgroundResource(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    public void setAdapter(BaseAdapter adapter) {
        // productGrid is null until show() has run onCreate.
        productGrid.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // This is a plain GridView, so positions are adapter positions.
        productGrid.setOnItemClickListener(listener);
    }
}
