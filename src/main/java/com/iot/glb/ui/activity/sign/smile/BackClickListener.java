package com.iot.glb.ui.activity.sign.smile;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ReadDetailActivity activity;

    BackClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The title bar's back button leaves as the back key does, reporting a praise to the list.
     */
    @Override
    public void onClick(View v) {
        // This goes through onBackPressed rather than finish, so the screen's back handling runs
        // on both paths.
        activity.onBackPressed();
    }
}
