package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.TouzuItem;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * The options of one guess with how many joined each.
 */
public class GuessListAdapter2 extends CommonBaseAdapter<TouzuItem> {

    public GuessListAdapter2(List<TouzuItem> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    /**
     * Replaces the options and redraws the list at once.
     */
    public void setData(List<TouzuItem> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        TouzuItem item = items.get(position);
        // The row layout must hold tv_name and tv_value.
        TextView option = ViewHolder.get(convertView, R.id.tv_name);
        TextView joinCount = ViewHolder.get(convertView, R.id.tv_value);
        option.setText(item.getActivityoption());
        // A count of 5 shows as "5人参与".
        joinCount.setText(item.getJoincount() + "人参与");
    }
}
