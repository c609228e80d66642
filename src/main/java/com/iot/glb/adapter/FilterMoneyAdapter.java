/*
 * Lays out amount filter labels three to a row and marks the selected one.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.FilterLabel;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 金额筛选
 */
public class FilterMoneyAdapter extends CommonBaseAdapter<FilterLabel> {
    /**
     * Starts at 0, so the first label appears selected until setSelectedPosition is called. That
     * setter does not refresh the view, so the caller must.
     */
    private int selectedPosition;

    public FilterMoneyAdapter(List<FilterLabel> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // Cell width is the first value from AppUtil.getScreenSize minus 45 dp, split three ways.
        // If that value is 1080 and 45 dp converts to 135 px, each cell is (1080 - 135) / 3 = 315
        // px.
        int width = (AppUtil.getScreenSize(context)[0] - DpPxConvertUtil.dip2px(context, 45.0F)) / 3;
        params.width = width;
        convertView.setLayoutParams(params);

        FilterLabel label = items.get(position);
        TextView tv = ViewHolder.get(convertView, R.id.filter_tv);
        tv.setText(label.getName());
        if (position == selectedPosition) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }

    }
}
