/*
 * Shows each SelectGroup's name in the dropdown layout passed to the constructor.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.bean.SelectGroup;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class SelectAdapter extends CommonBaseAdapter<SelectGroup> {
    public SelectAdapter(List<SelectGroup> items, Context context, int mDropDownLayoutId) {
        super(items, context, mDropDownLayoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        // The layout passed in must contain a TextView with the platform id android.R.id.text1, or
        // this lookup finds no view to fill.
        TextView name = ViewHolder.get(convertView, android.R.id.text1);
        SelectGroup select = items.get(position);
        name.setText(select.getName());
    }
}
