package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iot.glb.bean.LoanList;

/**
 * Opens the detail screen matching the tapped loan's product or jump type.
 */
class MineLoanSearchActivity$3 implements AdapterView.OnItemClickListener {

    final MineLoanSearchActivity activity;

    MineLoanSearchActivity$3(MineLoanSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check keeps taps on the footer row, whose position is past the list end, from
        // indexing out of range.
        if (activity.loanList != null && activity.loanList.size() > position) {
            LoanList info = (LoanList) activity.loanList.get(position);
            if (info != null) {
                if ("4".equals(info.getProducttype())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loan_list", info);
                    activity.startActivity(MineLoanDetailActivity2.class, bundle);
                } else if ("1".equals(info.getProducttype()) || "16".equals(info.getJumptype())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loan_list", info);
                    activity.startActivity(MineLoanDetailActivityApp.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loan_list", info);
                    activity.startActivity(MineLoanDetailActivity.class, bundle);
                }
            }
        }
    }
}
