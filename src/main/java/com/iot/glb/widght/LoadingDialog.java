package com.iot.glb.widght;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.iot.glb.R;

/**
 * Spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.loadDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare ProgressBar is used with no layout file, so the look comes from the loadDialog
        // style.
        setContentView(new ProgressBar(getContext()));
    }
}
