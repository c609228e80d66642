package com.iot.glb.ui.activity.stockeguess;

import android.content.Context;

import com.iot.glb.adapter.GuessListAdapter2;
import com.iot.glb.bean.TouzuItem;

import java.util.ArrayList;

/**
 * The guess detail screen's option list.
 */
class GuessItemAdapter extends GuessListAdapter2 {
    /**
     * The activity is held only as a final reference; the items and layout id go to
     * GuessListAdapter2 unchanged.
     */
    final MineGuessDetailActivity activity;

    GuessItemAdapter(MineGuessDetailActivity activity, ArrayList<TouzuItem> items, Context context, int layoutId) {
        super(items, context, layoutId);
        this.activity = activity;
    }
}
