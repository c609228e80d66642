/*
 * Lists Money entries as plain text rows, writing each entry's money value into the platform text1
 * TextView of the supplied layout.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.bean.Money;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 借款金额适配器
 */
public class MoneyAdapter extends CommonBaseAdapter<Money> {
    public MoneyAdapter(List<Money> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        TextView money=ViewHolder.get(view,android.R.id.text1);
        Money m=items.get(position);
        // The value is passed to setText as is, with no unit or formatting added here.
        money.setText(m.getMoney());
    }
}
