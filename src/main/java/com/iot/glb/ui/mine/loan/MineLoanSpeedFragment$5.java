package com.iot.glb.ui.mine.loan;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanList;

/**
 * Subclassing TypeToken keeps the generic type at runtime so the reply parses as BaseResultList of
 * LoanList.
 */
class MineLoanSpeedFragment$5 extends TypeToken<BaseResultList<String, LoanList>> {

    MineLoanSpeedFragment$5(MineLoanSpeedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final MineLoanSpeedFragment fragment;

}
