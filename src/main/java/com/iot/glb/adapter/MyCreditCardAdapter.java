/*
 * Binds each of the user's saved credit cards to a row showing the card's remark as its name. The
 * card image is loaded from its image path through GlideImageUtil.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.MineCreditCard;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 我的信用卡
 */

public class MyCreditCardAdapter extends CommonBaseAdapter<MineCreditCard> {
    public MyCreditCardAdapter(List<MineCreditCard> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        ImageView imageView= ViewHolder.get(view,R.id.credit_image);
        TextView name=ViewHolder.get(view,R.id.credit_name);//名称
        MineCreditCard mineCreditCard=items.get(position);
        // The remark field is what the row shows as the card's title.
        name.setText(mineCreditCard.getRemark());
        GlideImageUtil.loadImage(context,mineCreditCard.getImagepath(),imageView);
    }
}
