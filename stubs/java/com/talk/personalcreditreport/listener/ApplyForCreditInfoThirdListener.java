// Stand-in for the credit-reference SDK's ApplyForCreditInfoThirdListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface ApplyForCreditInfoThirdListener {
    void onRequestingSucceed(String data);

    void onRequestingFail(int errorCode);
}
