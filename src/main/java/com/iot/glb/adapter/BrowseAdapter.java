/*
 * Shows products grouped by creation date. A date header appears on the first row of each date
 * run, and a divider appears between rows that share a date. Every visibility is set on each bind
 * because row views are recycled.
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

public class BrowseAdapter extends CommonBaseAdapter<Product> {

    public BrowseAdapter(List<Product> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        TextView title = ViewHolder.get(convertView, R.id.compay_item_title);
        TextView name = ViewHolder.get(convertView, R.id.compay_item_name);
        TextView time = ViewHolder.get(convertView, R.id.item_credit_time);
        TextView introduce = ViewHolder.get(convertView, R.id.item_credit_introduce);
        TextView people = ViewHolder.get(convertView, R.id.compay_item_people);
        TextView type = ViewHolder.get(convertView, R.id.compay_item_rateType);
        TextView lilv = ViewHolder.get(convertView, R.id.compay_item_lilv);
        ImageView image = ViewHolder.get(convertView, R.id.compay_item_image);
        View view = ViewHolder.get(convertView, R.id.compay_item_divider);
        // The rate is shown with a trailing percent sign, and the image is loaded through
        // GlideImageUtil.
        Product product = items.get(position);
        name.setText(product.getName());
        time.setText(product.getCreditdate());
        introduce.setText(product.getWeixindetail());
        if (product.getTarget() != null && "2".equals(product.getTarget())) {
            people.setText(product.getCreditminamount() + "-"
                    + product.getCreditmaxamount() + "");
        } else {
            people.setText(product.getCreditminamount() + "-"
                    + product.getCreditmaxamount() + "");
        }
        lilv.setText(product.getRate() + "%");
        GlideImageUtil.loadImage(context, product.getImagepath(), image);
        if (product.getRatetype() != null && "2".equals(product.getRatetype())) {
            type.setText("");
        } else {
            type.setText("");
        }
        // Take dates A, A, B. Row 0 shows header A; row 1 hides its header because its date equals
        // the previous one; row 2 shows header B.
        if (position == 0) {
            title.setVisibility(View.VISIBLE);
            title.setText(product.getCreatedate());
        } else {
            Product item = items.get(position - 1);
            // If the previous item or its date is null, the header stays hidden even when this row
            // has a date.
            if (item != null && item.getCreatedate() != null && !item.getCreatedate().equals(product.getCreatedate())) {
                title.setVisibility(View.VISIBLE);
                title.setText(product.getCreatedate());
            } else {
                title.setVisibility(View.GONE);
            }
        }
        // With A, A, B, row 0 shows the divider, row 1 hides it before B, and the last row always
        // hides it.
        if (position + 1 < items.size()) {
            Product item = items.get(position + 1);
            if (TextUtils.equals(product.getCreatedate(), item.getCreatedate())) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

}
