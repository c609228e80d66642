package com.iot.glb.ui.main;

import android.view.View;

/**
 * Click handler for the home tab; it opens page 0.
 */
class MainActivityNew$3 implements View.OnClickListener {
    final MainActivityNew activity;

    MainActivityNew$3(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPage(0);
    }
}
