package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.iot.glb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DayWheelAdapter extends AbstractWheelTextAdapter {
    private List<String> days = new ArrayList<>();
    private int wheelIndex;

    public DayWheelAdapter(Context context) {
        super(context);
    }

    /**
     * @param context      the context
     * @param itemResource the item layout resource
     */
    public DayWheelAdapter(Context context, int itemResource) {
        super(context, itemResource, 0);
        days = Arrays.asList(context.getResources().getStringArray(R.array.days));
        setItemTextResource(R.id.country_name);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        return days.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return days.get(index);
    }

    /**
     * @param context          the context
     * @param itemResource     the item layout resource
     * @param itemTextResource the item text resource id, replaced by R.id.country_name
     */
    protected DayWheelAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
        setItemTextResource(R.id.country_name);
    }

}
