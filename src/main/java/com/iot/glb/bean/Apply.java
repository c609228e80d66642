package com.iot.glb.bean;

import java.io.Serializable;

/**
 * Serializable, so LoanForm and UserBorrower must be Serializable too, or serializing an Apply
 * fails.
 */
public class Apply implements Serializable {

    private LoanForm loanForm;
    private UserBorrower userBorrower;

    public LoanForm getLoanForm() {
        return loanForm;
    }

    public void setLoanForm(LoanForm loanForm) {
        this.loanForm = loanForm;
    }

    public UserBorrower getUserBorrower() {
        return userBorrower;
    }

    public void setUserBorrower(UserBorrower userBorrower) {
        this.userBorrower = userBorrower;
    }
}
