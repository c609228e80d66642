package com.iot.glb.ui.mine;

import android.content.Intent;
import android.view.View;

import com.iot.glb.ui.loan.speed.LittleLoanActivity;

/**
 * Dialog button: it opens the general little-loan list whatever was chosen.
 */
class BrowseActivity$2 implements View.OnClickListener {
    final BrowseActivity activity;

    BrowseActivity$2(BrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras, so the list screen opens in its default state.
        Intent intent1 = new Intent(activity.context, LittleLoanActivity.class);
        activity.startActivity(intent1);
    }
}
