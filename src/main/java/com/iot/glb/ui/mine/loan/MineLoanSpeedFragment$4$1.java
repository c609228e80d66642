package com.iot.glb.ui.mine.loan;

import android.view.View;

/**
 * Closes the failure dialog on confirm.
 */
class MineLoanSpeedFragment$4$1 implements View.OnClickListener {

    MineLoanSpeedFragment$4$1(MineLoanSpeedFragment$4 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // failedDialog was created before this listener was set, so it is non-null here.
        parent.fragment.failedDialog.dismiss();
    }

    final MineLoanSpeedFragment$4 parent;

}
