package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iot.glb.R;
import com.iot.glb.utils.GlideImageUtil;

/**
 * A picture from a url with an action button (R.id.btn_right), which only closes the dialog
 * until a listener is set. Call the setters after show().
 */
public class ImageTextDialog extends Dialog {
    private ImageView imageView;
    private View actionButton;

    public ImageTextDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_text);
        imageView = (ImageView) findViewById(R.id.dialog_image);
        actionButton = findViewById(R.id.btn_right);
        // This default close is replaced by setOnActionClickListener, so that listener must
        // dismiss the dialog if it should close.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContentUrl(String url) {
        // imageView is null until show() has run onCreate.
        GlideImageUtil.loadImage(getContext(), url, imageView);
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
