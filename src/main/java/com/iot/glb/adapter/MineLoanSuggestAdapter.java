/*
 * Fills a "my loan guide" row for each Product. Each row shows the logo, name, description, an
 * amount range whose unit comes from the target field, and the rate with a daily or monthly label.
 * It also shows a scrolling label of required credentials, which is hidden when the product has
 * none. Every value is read from the Product at the row's position in the base class's items list.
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

/**
 * 我的贷款攻略 列表
 */
public class MineLoanSuggestAdapter extends CommonBaseAdapter<Product> {
    public MineLoanSuggestAdapter(List<Product> items, Context context, int layoutId) {
        super(items, context, layoutId);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        ImageView imageView=ViewHolder.get(view,R.id.compay_item_image);//图片
        TextView name=ViewHolder.get(view,R.id.compay_item_name);//名称
        TextView rateType= ViewHolder.get(view, R.id.home_rateType); //月 日 利率
        TextView people=ViewHolder.get(view,R.id.compay_item_people);//借款额度
        TextView lilv=ViewHolder.get(view,R.id.compay_item_lilv);//费率
        TextView rzclType=ViewHolder.get(view,R.id.compay_item_label);//认证材料
        TextView weixinintroduce=ViewHolder.get(view,R.id.item_credit_introduce);//贷款简介
        // TextView marquee scrolling runs only while the view is selected, and the layout must
        // also set ellipsize to marquee for it to move.
        rzclType.setSelected(true);//设为选中状态，让文字水平滚动
        Product product=items.get(position);
        //描述
        weixinintroduce.setText(product.getWeixindetail());
        name.setText(product.getName());//贷款名称
        // Target "2" gives 万 as the unit and anything else gives 元. For example, 2 and 20 with
        // target "2" reads 2~20万.
        if(product.getTarget()!=null&&"2".equals(product.getTarget())){
            people.setText(product.getCreditminamount()+"~"+product.getCreditmaxamount()+"万");
        }else{
            people.setText(product.getCreditminamount()+"~"+product.getCreditmaxamount()+"元");
        }
        lilv.setText(product.getRate()+"%");//费率
        GlideImageUtil.loadImage(context,product.getImagepath(),imageView);
        // Only ratetype "2" shows the daily label. Null and every other value show monthly.
        if(product.getRatetype()!=null&&"2".equals(product.getRatetype())){
            rateType.setText("日利率");
        }else{
            rateType.setText("月利率");
        }
        // GONE rather than INVISIBLE, so rows without credentials collapse that space. Null and
        // empty strings both count as having no label.
        if(!TextUtils.isEmpty(product.getDefaulttarget())){
            rzclType.setText(product.getDefaulttarget());
            rzclType.setVisibility(View.VISIBLE);
        }else{
            rzclType.setVisibility(View.GONE);
        }
    }
}
