/*
 * Binds compact product rows: name, description, amount range, rate, image and an optional
 * default-target label.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class HomeLittleAdapter extends CommonBaseAdapter<Product> {

    public HomeLittleAdapter(List<Product> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView image = ViewHolder.get(convertView, R.id.compay_item_image);
        TextView name = ViewHolder.get(convertView, R.id.compay_item_name);
        TextView type = ViewHolder.get(convertView, R.id.home_rateType);
        TextView people = ViewHolder.get(convertView, R.id.compay_item_people);
        TextView lilv = ViewHolder.get(convertView, R.id.compay_item_lilv);
        TextView label = ViewHolder.get(convertView, R.id.compay_item_label);
        TextView introduce = ViewHolder.get(convertView, R.id.item_credit_introduce);
        // The label is marked selected on every bind, before its text or visibility is decided.
        label.setSelected(true);
        Product product = items.get(position);
        introduce.setText(product.getWeixindetail());
        name.setText(product.getName());
        if (product.getTarget() != null && "2".equals(product.getTarget())) {
            people.setText(product.getCreditminamount() + "~"
                    + product.getCreditmaxamount() + "");
        } else {
            people.setText(product.getCreditminamount() + "~"
                    + product.getCreditmaxamount() + "");
        }
        lilv.setText(product.getRate() + "%");
        GlideImageUtil.loadImage(context, product.getImagepath(), image);
        if (product.getRatetype() != null && "2".equals(product.getRatetype())) {
            type.setText("");
        } else {
            type.setText("");
        }

        // TextUtils.isEmpty treats null and "" alike, so both hide the label. Any other value is
        // shown, and the label is made visible again on a recycled row.
        if(!TextUtils.isEmpty(product.getDefaulttarget())) {
            label.setText(product.getDefaulttarget());
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }
    }
}
