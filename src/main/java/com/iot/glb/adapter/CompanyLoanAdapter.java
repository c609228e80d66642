/*
 * Binds each product row: name, join count, two money values and an image, with a rating bar shown
 * as read-only.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class CompanyLoanAdapter extends CommonBaseAdapter<Product> {

    public CompanyLoanAdapter(List<Product> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView image = ViewHolder.get(convertView, R.id.compay_item_image);
        TextView name = ViewHolder.get(convertView, R.id.compay_item_name);
        TextView people = ViewHolder.get(convertView, R.id.compay_item_people);
        TextView money = ViewHolder.get(convertView, R.id.compay_item_money);
        TextView money2 = ViewHolder.get(convertView, R.id.compay_item_money2);
        RatingBar ratingBar = ViewHolder.get(convertView, R.id.compay_item_rating);
        Product product = items.get(position);
        name.setText(product.getName());
        // Appending an empty string passes each value to setText as text. A bare int would be read
        // as a resource id instead.
        people.setText(product.getJoincount() + "");
        money.setText(product.getTotalinterest() + "");
        money2.setText(product.getMonthmoney() + "");
        GlideImageUtil.loadImage(context, product.getImagepath(), image);
        // Only disables the bar; no rating value is set in this method.
        ratingBar.setEnabled(false);
    }
}
