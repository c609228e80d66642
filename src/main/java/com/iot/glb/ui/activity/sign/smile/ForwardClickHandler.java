package com.iot.glb.ui.activity.sign.smile;

import android.os.Bundle;
import android.view.View;

import com.iot.glb.ui.mine.ShareActivity;

class ForwardClickHandler implements View.OnClickListener {
    final SmileDetailActivity activity;

    ForwardClickHandler(SmileDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the item through the share panel, under its title.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // ShareActivity reads the key "title". A null title is passed through as it is.
        bundle.putString("title", activity.smileBean.getTitle());
        activity.startActivity(ShareActivity.class, bundle);
    }
}
