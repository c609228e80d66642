/*
 * Shows each item's credit date as a single line of text.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.bean.DefaultDate;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class DateAdapter extends CommonBaseAdapter<DefaultDate> {

    public DateAdapter(List<DefaultDate> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        // The layout passed in must contain android.R.id.text1, or this lookup finds no view.
        TextView tv = ViewHolder.get(convertView, android.R.id.text1);
        tv.setText(items.get(position).getCreditdate());
    }
}
