package com.iot.glb.ui.activity.sign.smile;

import android.view.View;

import com.iot.glb.net.HttpRequestUtils;

class PraiseClickHandler implements View.OnClickListener {
    final SmileDetailActivity activity;

    PraiseClickHandler(SmileDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Praises the item; the reply is the arg1 case 2 branch of the screen.
     */
    @Override
    public void onClick(View v) {
        // Request id 2 keeps the praise reply apart from the comment reply, which uses 1.
        HttpRequestUtils.loadDianzanData(activity.smileBean.getId(), activity.context, activity.mUiHandler, activity.tag, 2);
    }
}
