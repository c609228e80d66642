package com.iot.glb.ui.mine.loan;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iot.glb.bean.LoanList;
import com.iot.glb.widght.DeleteOrderDialog;

/**
 * Handles taps on the swipe menu; index 0 is the only item the creator adds.
 */
class MineLoanSearchActivity$2 implements SwipeMenuListView.OnMenuItemClickListener {

    final MineLoanSearchActivity activity;

    MineLoanSearchActivity$2(MineLoanSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // the only menu item deletes: ask for confirmation first
                activity.selectedLoan = (LoanList) activity.adapter.getItem(position);
                if (activity.selectedLoan != null) {
                    // One dialog is created lazily and reused; the loan and listener are reset on
                    // every show so confirm acts on the current row.
                    if (activity.deleteOrderDialog == null) {
                        activity.deleteOrderDialog = new DeleteOrderDialog(activity.context);
                    }
                    activity.deleteOrderDialog.show();
                    // The activity's onClick receives the confirm press under
                    // R.id.order_confrim_delete.
                    activity.deleteOrderDialog.setListener(activity);
                    activity.deleteOrderDialog.setLoan(activity.selectedLoan);
                }
                break;
        }
    }
}
