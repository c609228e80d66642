package com.iot.glb.ui.activity.sign.smile;

import android.view.View;

class SmileFooterRetryListener implements View.OnClickListener {
    final EveryDaySmileActivity activity;

    SmileFooterRetryListener(EveryDaySmileActivity activity) {
        this.activity = activity;
    }

    /**
     * A tap on the footer asks for the next day again, e.g. after a failed load.
     */
    @Override
    public void onClick(View v) {
        // This is the same call as the automatic load, so a retry takes the same path.
        activity.loadMore();
    }
}
