/*
 * Binds bill organisations by name and image, with a section header above the first row and
 * wherever the authorisation state changes. The first row's header reads authorised when authstate
 * is "0" and unauthorised otherwise. Every later header, shown when a row's authstate differs from
 * the previous row's, reads unauthorised.
 */
package com.iot.glb.ui.bill.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.CommonBaseAdapter;
import com.iot.glb.bean.BillProduct;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class MineBillListAdapter extends com.iot.glb.adapter.CommonBaseAdapter<BillProduct> {

    public MineBillListAdapter(List<BillProduct> repayResult, Context context,int viewId) {
        super(repayResult,context,viewId);
    }

    @Override
    protected void bindView(final int position, View view, ViewGroup parent) {

        final  TextView alphaView = (TextView) ViewHolder.get(view,R.id.alpha);
        final TextView   name = (TextView) ViewHolder.get(view,R.id.name);
        final  ImageView newImage = (ImageView) ViewHolder.get(view,R.id.image_code);
        final  TextView   state = (TextView) ViewHolder.get(view,R.id.status);
        final BillProduct billProduct = items.get(position);
        name.setText(billProduct.getOrgname());
        GlideImageUtil.loadImage(context,billProduct.getImagepath(),newImage);

        // Headers come from comparing each row with the previous one, so they only mark groups
        // when items are ordered by authstate. Example: states 0,0,1,1 give headers at position 0
        // (authorised) and position 2 (unauthorised).
        if (position > 0){
            BillProduct lastbillProduct = items.get(position-1);
            if(!billProduct.getAuthstate().equals(lastbillProduct.getAuthstate())){
                alphaView.setVisibility(View.VISIBLE);
                alphaView.setText("未授权");
            }else{
                alphaView.setVisibility(View.GONE);
                alphaView.setText("");
            }
        }else{
            // The first row always shows a header; only its text depends on whether authstate is
            // "0".
            if(!TextUtils.isEmpty(billProduct.getAuthstate()) && "0".equals(billProduct.getAuthstate())){
                alphaView.setVisibility(View.VISIBLE);
                alphaView.setText("已授权");
            }else{
                alphaView.setVisibility(View.VISIBLE);
                alphaView.setText("未授权");
            }
        }
    }

}
