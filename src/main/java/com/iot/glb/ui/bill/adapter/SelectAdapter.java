/*
 * Binds each Option's name into the single text view of a row whose layout id is supplied by the
 * caller, relying on CommonBaseAdapter for list storage and inflation.
 */
package com.iot.glb.ui.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.adapter.CommonBaseAdapter;
import com.iot.glb.bean.Option;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class SelectAdapter extends CommonBaseAdapter<Option> {

    public SelectAdapter(List<Option> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        // The supplied row layout must contain a TextView with the platform id android.R.id.text1.
        TextView tvText = (TextView) ViewHolder.get(convertView, android.R.id.text1);
        tvText.setText(items.get(position).getName());
    }

}
