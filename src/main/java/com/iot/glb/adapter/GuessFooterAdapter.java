package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.TouzhuNeirong;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * The user's bets on one guess: the option, the gold staked and when.
 */
public class GuessFooterAdapter extends CommonBaseAdapter<TouzhuNeirong> {

    public GuessFooterAdapter(List<TouzhuNeirong> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    /**
     * Replaces the bets and redraws the list at once.
     */
    public void setData(List<TouzhuNeirong> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        TouzhuNeirong bet = items.get(position);
        // The row layout must hold tv_name, tv_money and tv_time.
        TextView option = ViewHolder.get(convertView, R.id.tv_name);
        TextView gold = ViewHolder.get(convertView, R.id.tv_money);
        TextView time = ViewHolder.get(convertView, R.id.tv_time);
        option.setText(bet.getActivityoption());
        // The suffix is appended directly, so a stake of 50 reads "50金币".
        gold.setText(bet.getJoingold() + "金币");
        time.setText(bet.getCreatetime());
    }
}
