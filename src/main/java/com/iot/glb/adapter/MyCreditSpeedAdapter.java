/*
 * Fills each loan row with the matching LoanList entry: purpose, creation time, term, amount with
 * its unit, and rate. The phone and search views both get the entry as their tag and the one click
 * listener given to the constructor, so that listener reads the tag to find which loan was tapped.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.LoanList;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class MyCreditSpeedAdapter extends CommonBaseAdapter<LoanList> {
    public MyCreditSpeedAdapter(List<LoanList> items, Context context, int xmlId, View.OnClickListener onClickListener) {
        super(items, context, xmlId, onClickListener);
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        ImageView image = ViewHolder.get(convertView, R.id.item_credit_image);
        TextView name = ViewHolder.get(convertView, R.id.item_credit_name);
        TextView time = ViewHolder.get(convertView, R.id.item_credit_time);
        TextView money = ViewHolder.get(convertView, R.id.item_credit_money);
        TextView money2 = ViewHolder.get(convertView, R.id.item_credit_money2);
        TextView limitTime = ViewHolder.get(convertView, R.id.item_credit_limitTime);
        TextView limitTime2 = ViewHolder.get(convertView, R.id.item_credit_limitTime2);
        TextView status = ViewHolder.get(convertView, R.id.item_credit_status);
        TextView phone = ViewHolder.get(convertView, R.id.loan_phone);
        TextView search = ViewHolder.get(convertView, R.id.loan_search);

        LoanList loanList = items.get(position);
        name.setText(loanList.getLoanpurpose());
        time.setText(loanList.getCreatetime());
        limitTime.setText(loanList.getLoanlong());
        money.setText(loanList.getLoanamount());

        // A null, empty or any other rate type falls to the month suffix. Only "2" picks days, so
        // a term of "30" with type "2" reads as 30 plus the day suffix.
        if (!TextUtils.isEmpty(loanList.getRatetype()) && "2".equals(loanList.getRatetype())) {
            limitTime2.setText("天");
        } else {
            limitTime2.setText("个月");
        }
        // The amount unit follows the same pattern: target "2" appends the ten-thousand unit, and
        // every other value, null included, appends the plain currency unit.
        if (!TextUtils.isEmpty(loanList.getTarget()) && "2".equals(loanList.getTarget())) {
            money2.setText("万");
        } else {
            money2.setText("元");
        }
        // The rate is concatenated as it stands with a percent sign, so a rate of 1.5 shows as
        // "1.5%".
        status.setText(loanList.getRate() + "%");

        // Both branches above always set text, so a recycled row never keeps a suffix from an
        // earlier loan. The tag must be set on every bind for the same reason, or a reused button
        // would report the wrong loan.
        phone.setTag(loanList);
        phone.setOnClickListener(clickListener);
        search.setTag(loanList);
        search.setOnClickListener(clickListener);
        GlideImageUtil.loadImage(context, loanList.getImagepath(), image);
    }
}
