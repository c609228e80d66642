package com.iot.glb.ui.mine.loan;

import android.view.View;
import android.widget.AdapterView;

import com.iot.glb.bean.LoanList;
import com.iot.glb.widght.HotPhoneDialog;

/**
 * Row taps act only for loans with user state "0", showing a failure notice; other rows do
 * nothing.
 */
class MineLoanSpeedFragment$4 implements AdapterView.OnItemClickListener {

    final MineLoanSpeedFragment fragment;

    MineLoanSpeedFragment$4(MineLoanSpeedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check skips the footer row, whose position lies past the list end.
        if (fragment.loanList != null && fragment.loanList.size() > position) {
            LoanList list = (LoanList) fragment.loanList.get(position);
            if (list != null && "0".equals(list.getUserbstate())) {

                // One dialog is created lazily and reused across taps.
                if (fragment.failedDialog == null) {
                    fragment.failedDialog = new HotPhoneDialog(fragment.activity);
                }
                fragment.failedDialog.show();
                fragment.failedDialog.setMessage("您的订单申请失败，建议申请其它机构的贷款产品");
                fragment.failedDialog.setConfirmText("确定");
                fragment.failedDialog.setListener(new MineLoanSpeedFragment$4$1(this));
                return;
            }
        }
    }

}
