package com.iot.glb.ui.activity.sign.smile;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final EveryDaySmileActivity activity;

    TabClickListener(EveryDaySmileActivity activity) {
        this.activity = activity;
    }

    /**
     * Marks the tapped tab as the selected one and scrolls the tab strip to it.
     */
    @Override
    public void onClick(View v) {
        // Only v ends up selected. If v is not a child of tabContainer, no tab is selected.
        for (int i = 0; i < activity.tabContainer.getChildCount(); i++) {
            View tab = activity.tabContainer.getChildAt(i);
            tab.setSelected(tab == v);
        }
        // getLeft is relative to tabContainer, so the scroll target is the tab's left edge inside
        // the strip.
        activity.tabScroll.smoothScrollTo(v.getLeft(), 0);
    }
}
