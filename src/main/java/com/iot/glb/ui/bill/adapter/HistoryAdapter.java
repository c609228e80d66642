/*
 * Binds one past loan per row of item_bill_history, showing its loan money, loan time and total
 * number of periods. HistoryBillActivity creates it empty and fills it through addAll.
 */
package com.iot.glb.ui.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.CommonBaseAdapter;
import com.iot.glb.bean.BillHistory;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

public class HistoryAdapter extends CommonBaseAdapter<BillHistory.ListBean> {

    public HistoryAdapter(List<BillHistory.ListBean> listBeen,Context context){
        super(listBeen,context, R.layout.item_bill_history);
    }
    @Override
    protected void bindView(int position, View view, ViewGroup parent) {
        BillHistory.ListBean listBean = items.get(position);
        TextView moneyView = (TextView) ViewHolder.get(view, R.id.tv_money);
        TextView dateView = (TextView) ViewHolder.get(view, R.id.tv_date);
        TextView periodsView = (TextView) ViewHolder.get(view, R.id.tv_periods);
        moneyView.setText(listBean.getLoanmoney());
        dateView.setText(listBean.getLoantime());
        // The period count gets the period unit appended; for example, allnum 12 shows as "12期".
        periodsView.setText(listBean.getAllnum() + "期");
    }
}
