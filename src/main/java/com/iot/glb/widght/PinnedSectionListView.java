package com.iot.glb.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the daily-smile and daily-read pages.
 */
public class PinnedSectionListView extends ListView {
    /**
     * Adds no behaviour to ListView; the two-argument constructor serves layout inflation.
     */
    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
