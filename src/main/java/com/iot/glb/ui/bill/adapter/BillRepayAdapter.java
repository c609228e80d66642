/*
 * Fills a repayment row with the paid sum, the actual payment date and the state, each taken
 * straight from a RepayBillBean with no formatting or fallback.
 */
package com.iot.glb.ui.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.CommonBaseAdapter;
import com.iot.glb.bean.RepayBillBean;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class BillRepayAdapter extends com.iot.glb.adapter.CommonBaseAdapter<RepayBillBean> {

    public BillRepayAdapter(List<RepayBillBean> repayResult, Context context, int viewId) {
        super(repayResult,context,viewId);
    }

    @Override
    protected void bindView(final int position, View view, ViewGroup parent) {
        final TextView money = (TextView) ViewHolder.get(view,R.id.bill_money);
        final TextView time = (TextView) ViewHolder.get(view,R.id.bill_time);
        final TextView status = (TextView) ViewHolder.get(view,R.id.bill_status);
        final RepayBillBean billBean = items.get(position);
        money.setText(billBean.getPayedsum());
        time.setText(billBean.getActuallydate());
        // The state is passed through as the bean gives it, with no mapping to a label or colour,
        // unlike MineBillDetailAdapter.
        status.setText(billBean.getState());
    }
}
