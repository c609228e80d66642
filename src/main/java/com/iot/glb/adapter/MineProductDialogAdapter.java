/*
 * Binds each Product in a dialog's list to a row with an image, a name and a recommendation line.
 * The image is loaded from the product's image path through GlideImageUtil.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 我的产品 对话框 的适配器
 */
public class MineProductDialogAdapter extends CommonBaseAdapter<Product>{
    public MineProductDialogAdapter(List<Product> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        ImageView imageView=ViewHolder.get(view,R.id.item_dialog_image);//图片
        TextView name=ViewHolder.get(view,R.id.item_dialog_text);//贷款名称
        TextView detail=ViewHolder.get(view,R.id.item_dialog_detail);//描述
        Product product=items.get(position);
        name.setText(product.getName());
        GlideImageUtil.loadImage(context,product.getImagepath(),imageView);
        // The detail line shows the recommendation description, not the weixin detail text that
        // the product lists show.
        detail.setText(product.getRecommendDesc());
    }
}
