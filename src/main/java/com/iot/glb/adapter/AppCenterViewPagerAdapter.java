package com.iot.glb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment of the list given to setFragments, in its order.
 */
public class AppCenterViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Empty until setFragments, so the pager starts with no pages.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public AppCenterViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list itself, not a copy. Later changes to that list show only after
     * another notifyDataSetChanged.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
