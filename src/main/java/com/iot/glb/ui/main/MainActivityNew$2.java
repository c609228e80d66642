package com.iot.glb.ui.main;

import android.support.v4.view.ViewPager;

/**
 * Only page selection matters here; it keeps the bottom tabs matching a swiped page.
 */
class MainActivityNew$2 implements ViewPager.OnPageChangeListener {
    final MainActivityNew activity;

    MainActivityNew$2(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
