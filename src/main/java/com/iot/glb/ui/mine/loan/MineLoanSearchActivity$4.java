package com.iot.glb.ui.mine.loan;

import android.view.View;

import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;

/**
 * The empty-state button leaves this screen for loan suggestions.
 */
class MineLoanSearchActivity$4 implements View.OnClickListener {

    final MineLoanSearchActivity activity;


    MineLoanSearchActivity$4(MineLoanSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivitywithnoBundle(LoanSuggestNewActivity.class);
        // Finishing removes this screen, so back does not return to the empty list.
        activity.context.finish();
    }
}
