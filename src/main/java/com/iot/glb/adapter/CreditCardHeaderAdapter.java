/*
 * Binds hot credit cards in a two-column grid. Padding draws one-pixel separators, and fixed
 * positions get a badge image. The badge visibility is set in every branch because grid cells are
 * recycled.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 热门信用卡
 */
public class CreditCardHeaderAdapter extends CommonBaseAdapter<CreditCard> {
    private final int spanCount = 2;

    public CreditCardHeaderAdapter(List<CreditCard> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView image = ViewHolder.get(convertView, R.id.credit_item_image);
        TextView name = ViewHolder.get(convertView, R.id.credit_item_name);
        ImageView label = ViewHolder.get(convertView, R.id.credit_item_label);
        TextView detail = ViewHolder.get(convertView, R.id.credit_item_detail);
        // Right padding is 1 only for the left column. Position 4 gives 4 % 2 = 0 and padding 1,
        // while position 3 gives 0. Bottom padding is always 1.
        convertView.setPadding(0, 0, position % spanCount == 1 ? 0 : 1, 1);
        // Position 0 gets the hot badge, positions 1 and 2 get the recommend badge, and all later
        // positions hide it.
        if(0 == position) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.icon_biaoqian_hot);
        } else if(1 == position) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.icon_biaoqian_recommend);
        } else if(2 == position) {
            label.setVisibility(View.VISIBLE);
            label.setImageResource(R.drawable.icon_biaoqian_recommend);
        } else {
            label.setVisibility(View.GONE);
        }

        CreditCard creditCard = items.get(position);
        GlideImageUtil.loadImage(context, creditCard.getImagepath(), image);
        name.setText(creditCard.getName());
        detail.setText(creditCard.getApply());
    }

}
