/*
 * Binds credit card rows, showing up to three tag labels taken from a '|'-separated field. Labels
 * beyond the parts present are hidden.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class HomeCreditCardAdapter extends CommonBaseAdapter<CreditCard> {

    public HomeCreditCardAdapter(List<CreditCard> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView image = ViewHolder.get(convertView, R.id.credit_image);
        TextView name = ViewHolder.get(convertView, R.id.credit_name);
        TextView people = ViewHolder.get(convertView, R.id.credit_people);
        TextView label1 = ViewHolder.get(convertView, R.id.credit_label1);
        TextView label2 = ViewHolder.get(convertView, R.id.credit_label2);
        TextView label3 = ViewHolder.get(convertView, R.id.credit_label3);
        // All three labels are marked selected on every bind, whatever text they receive.
        label1.setSelected(true);
        label2.setSelected(true);
        label3.setSelected(true);

        CreditCard creditCard = items.get(position);
        GlideImageUtil.loadImage(context, creditCard.getImagepath(), image);
        name.setText(creditCard.getName());
        people.setText(creditCard.getJoincount());

        String targer = creditCard.getTarger();
        if(!TextUtils.isEmpty(targer)) {
            // The pipe is escaped because split takes a regex, where a bare '|' means alternation.
            // For example, "A|B" gives two parts, so label1 and label2 are shown and label3 is
            // hidden.
            String[] tagerArr = targer.split("\\|");
            // Trailing empty parts are dropped by split, so "A||" counts as one part.
            if(tagerArr.length == 1) {
                label1.setVisibility(View.VISIBLE);
                label1.setText(tagerArr[0]);
                label2.setVisibility(View.GONE);
                label3.setVisibility(View.GONE);
            } else if(tagerArr.length == 2){
                label1.setVisibility(View.VISIBLE);
                label1.setText(tagerArr[0]);
                label2.setVisibility(View.VISIBLE);
                label2.setText(tagerArr[1]);
                label3.setVisibility(View.GONE);
            } else if(tagerArr.length == 3){
                label1.setVisibility(View.VISIBLE);
                label1.setText(tagerArr[0]);
                label2.setVisibility(View.VISIBLE);
                label2.setText(tagerArr[1]);
                label3.setVisibility(View.VISIBLE);
                label3.setText(tagerArr[2]);
            } else if(tagerArr.length > 3){
                label1.setVisibility(View.VISIBLE);
                label1.setText(tagerArr[0]);
                label2.setVisibility(View.VISIBLE);
                label2.setText(tagerArr[1]);
                label3.setVisibility(View.VISIBLE);
                label3.setText(tagerArr[2]);
            }
        } else {
            label1.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
            label3.setVisibility(View.GONE);
        }
    }
}
