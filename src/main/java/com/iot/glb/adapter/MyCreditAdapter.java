/*
 * Shows the user's loan records, one LoanList per row, with a logo, the loan purpose, the creation
 * time and a contact line. The contact line prefers a WeChat number and falls back to the
 * creditor's phone. The row's LoanList is attached to the contact area, so the shared click
 * listener from the constructor can tell which record was tapped.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.LoanList;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class MyCreditAdapter extends CommonBaseAdapter<LoanList>{

    public MyCreditAdapter(List<LoanList> items, Context context, int layoutId, View.OnClickListener clickListener) {
        super(items,context,layoutId,clickListener);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        ImageView image=ViewHolder.get(view,R.id.item_credit_image);
        TextView name=ViewHolder.get(view,R.id.item_credit_name);
        TextView time=ViewHolder.get(view,R.id.item_credit_time);
        TextView phone=ViewHolder.get(view,R.id.item_phone);
        TextView no=ViewHolder.get(view,R.id.item_no);
        LinearLayout detaillinear=ViewHolder.get(view,R.id.item_detaillinear);
        LinearLayout phonelinear=ViewHolder.get(view,R.id.item_phonelinear);
        LoanList loanList=items.get(position);
        name.setText(loanList.getLoanpurpose());
        time.setText(loanList.getCreatetime());
        // WeChat takes priority when both contacts are set. A record with both a weixin number and
        // a phone shows the WeChat label, icon and number.
        if(!TextUtils.isEmpty(loanList.getWeixinno())){
            phone.setText("微信在线客服");
            phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myloan_btn_weixin_nor, 0, 0, 0);
            no.setText(loanList.getWeixinno());
        }else if(!TextUtils.isEmpty(loanList.getCreditorphone())){
            phone.setText("客服电话咨询");
            phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.myloan_btn_phone_nor, 0, 0, 0);
            no.setText(loanList.getCreditorphone());
        }else{
            no.setText("");
        }
        // The tag is set again on every bind, so a recycled row hands the listener the current
        // record, not an earlier one.
        phonelinear.setTag(loanList);
        phonelinear.setOnClickListener(clickListener);
        GlideImageUtil.loadImage(context,loanList.getImagepath(),image);

    }
}
