// Stand-in for the credit-reference SDK's ApplyForCreditInfoFirstListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface ApplyForCreditInfoFirstListener {
    void onRequestingSucceed(String requestToken, String requestNumber, String authId);

    void onRequestingFail(int errorCode);
}
