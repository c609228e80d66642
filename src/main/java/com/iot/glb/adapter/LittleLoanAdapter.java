/*
 * Fills one loan-product row per Product. Each row gets a logo loaded through GlideImageUtil, the
 * name, an applicant count ending in 人, the rate ending in %, a display-only rating bar, and a
 * label saying whether the rate is daily or monthly. The items list and context come from the base
 * class. This class only maps one Product onto the view ids of the row layout it is given.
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

/**
 * 小额贷款
 */
public class LittleLoanAdapter extends CommonBaseAdapter<Product> {
    public LittleLoanAdapter(List<Product> items, Context context, int layoutId) {
        super(items, context,layoutId);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        ImageView imageView= ViewHolder.get(view,R.id.compay_item_image);//图片
        TextView name=ViewHolder.get(view,R.id.compay_item_name);//名称
        TextView rateType=ViewHolder.get(view, R.id.compay_item_rateType);  //月/日 利率
        TextView people=ViewHolder.get(view,R.id.compay_item_people);//申请人数
        TextView lilv= ViewHolder.get(view,R.id.compay_item_lilv);//费率
        //评分星星，只用于展示
        RatingBar ratingBar=ViewHolder.get(view,R.id.compay_item_rating);
        Product product=items.get(position);
        //获取到相应的数据
        name.setText(product.getName());
        // The count is joined to the suffix by string concatenation, so a count of 120 shows as
        // 120人.
        people.setText(product.getJoincount()+"人");
        lilv.setText(product.getRate()+"%");
        GlideImageUtil.loadImage(context,product.getImagepath(),imageView);
        // Disabled on every bind, so recycled rows also keep the stars from reacting to touch.
        ratingBar.setEnabled(false);
        // Only the exact string "2" selects the daily label. Null, empty or any other value falls
        // back to the monthly label.
        if(product.getRatetype()!=null&&"2".equals(product.getRatetype())){
            rateType.setText("日利率");
        }else{
            rateType.setText("月利率");
        }
    }
}
