/*
 * Binds one instalment of a bill detail per row. It shows the period as num/allnum, the loan money
 * in yuan, a coloured repayment state and the formatted repayment day. The repayment-day cell and
 * its label show only when the date is present and parses.
 */
package com.iot.glb.ui.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.CommonBaseAdapter;
import com.iot.glb.bean.BillDetail;
import com.iot.glb.utils.StringUtil;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class MineBillDetailAdapter extends CommonBaseAdapter<BillDetail.BilllistBean> {
    public MineBillDetailAdapter(List<BillDetail.BilllistBean> repayResult, Context context) {
        super(repayResult,context, R.layout.item_bill_detail);
    }

    @Override
    protected void bindView(final int position, View view, ViewGroup parent) {

            final TextView periods = (TextView) ViewHolder.get(view,R.id.tv_periods);
            final TextView state = (TextView) ViewHolder.get(view,R.id.tv_state);
            final TextView money = (TextView) ViewHolder.get(view,R.id.tv_money);
            final TextView date = (TextView) ViewHolder.get(view,R.id.tv_date);
            final TextView tv_data_text = (TextView) ViewHolder.get(view,R.id.tv_date_text);

            final BillDetail.BilllistBean billBean = items.get(position);

            // Example: num 3 and allnum 12 give "3/12期".
            periods.setText(billBean.getNum() + "/" + billBean.getAllnum()+"期");
            money.setText(billBean.getLoanmoney()+"元");
            // "0" shows unpaid in the hint colour, "1" shows paid in green and "-1" shows overdue
            // in red. Any other value sets neither the text nor the colour.
            if("0".equals(billBean.getState())){
                state.setText("未还款");
                state.setTextColor(context.getResources().getColor(R.color.input_text_hint_color));
            }else if("1".equals(billBean.getState())){
                state.setText("已还清");
                state.setTextColor(context.getResources().getColor(R.color.green));
            }else if("-1".equals(billBean.getState())){
                state.setText("已逾期");
                state.setTextColor(context.getResources().getColor(R.color.red));
            }
            // The date is parsed and reformatted. A parse error is caught and handled like an
            // empty value: the date is cleared and its label hidden, so the row still binds.
            try {
                if(!StringUtil.isEmpty(billBean.getRepaymentday())){
                    date.setText(TimeUtils.formatDate(TimeUtils.parseDate(billBean.getRepaymentday())));
                    tv_data_text.setVisibility(View.VISIBLE);
                }else{
                    date.setText("");
                    tv_data_text.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                date.setText("");
                tv_data_text.setVisibility(View.GONE);
            }
    }


}
