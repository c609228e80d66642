/*
 * Binds the steps of a product's process, showing each step's name and icon. Icon addresses are
 * built from the product's apply image path, given once to the constructor, plus the step's own
 * image value. The connector view after each step is shown for every row except the last.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ProductLiucheng;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class ProductLiuchengAdapter extends CommonBaseAdapter<ProductLiucheng> {
    /**
     * Must be non-null before the first bind, since bindView reads its apply image path for every
     * row.
     */
    private Product product;

    public ProductLiuchengAdapter(List<ProductLiucheng> items, Context context, int layoutId, View.OnClickListener onClickListener, Product product) {
        super(items, context, layoutId, onClickListener);
        this.product = product;
    }


    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView image = ViewHolder.get(convertView, R.id.detail_image);
        ImageView image2 = ViewHolder.get(convertView, R.id.detail_image2);
        TextView name = ViewHolder.get(convertView, R.id.detail_name);
        LinearLayout linear = ViewHolder.get(convertView, R.id.detail_linear);

        // The last step shows no connector image
        if (position == items.size() - 1) {
            // Both branches set visibility because rows are recycled; a view reused for the last
            // step would otherwise keep its connector.
            image2.setVisibility(View.GONE);
        } else {
            image2.setVisibility(View.VISIBLE);
        }

        ProductLiucheng productLio = items.get(position);
        name.setText(productLio.getName());
        // The address is plain string concatenation. For example, an apply image path of "base/"
        // and a step image of "s1.png" give "base/s1.png", so the separator must already be in one
        // of the two parts.
        GlideImageUtil.loadImage(context, product.getApplyimagepath() + productLio.getImage(), image);
    }
}
