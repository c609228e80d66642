/*
 * Binds each dialog row to a ProductDialogBean by setting the name text and loading the image from
 * the bean's image path through GlideImageUtil.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.ProductDialogBean;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class ProductDialogAdapter extends CommonBaseAdapter<ProductDialogBean> {
    public ProductDialogAdapter(List<ProductDialogBean> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView image = ViewHolder.get(convertView, R.id.item_dialog_image);
        TextView text = ViewHolder.get(convertView, R.id.item_dialog_text);

        ProductDialogBean bean = items.get(position);
        text.setText(bean.getName());
        // The image load runs on every bind, so a recycled row is pointed at the current bean's
        // image.
        GlideImageUtil.loadImage(context, bean.getImagepath(), image);
    }
}
