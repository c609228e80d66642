package com.iot.glb.ui.mine.loan;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iot.glb.bean.LoanList;
import com.iot.glb.widght.DeleteOrderDialog;

/**
 * Handles swipe menu taps; index 0 is the delete item.
 */
class MineLoanSpeedFragment$3 implements SwipeMenuListView.OnMenuItemClickListener {

    final MineLoanSpeedFragment fragment;

    MineLoanSpeedFragment$3(MineLoanSpeedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // the only menu item deletes: ask for confirmation first
                fragment.selectedLoan = (LoanList) fragment.adapter.getItem(position);
                if (fragment.selectedLoan != null) {
                    // The dialog is reused; loan and listener are reset before confirm, whose
                    // press reaches the fragment's onClick.
                    if (fragment.deleteOrderDialog == null) {
                        fragment.deleteOrderDialog = new DeleteOrderDialog(fragment.activity);
                    }
                    fragment.deleteOrderDialog.show();
                    fragment.deleteOrderDialog.setListener(fragment);
                    fragment.deleteOrderDialog.setLoan(fragment.selectedLoan);
                }
                break;
        }
    }
}
