package com.iot.glb.ui.main;

import android.view.View;

/**
 * Click handler for the credit card tab; it opens page 1.
 */
class MainActivityNew$4 implements View.OnClickListener {
    final MainActivityNew activity;

    MainActivityNew$4(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPage(1);
    }
}
