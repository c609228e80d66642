package com.iot.glb.ui.activity.sign.smile;

import android.os.Bundle;
import android.view.View;

import com.iot.glb.ui.mine.ShareActivity;

class ForwardClickListener implements View.OnClickListener {
    final ReadDetailActivity activity;

    ForwardClickListener(ReadDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the item through the share panel, under its title.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // ShareActivity reads the key "title". A null title is passed through as it is.
        bundle.putString("title", activity.readBean.getTitle());
        activity.startActivity(ShareActivity.class, bundle);
    }
}
