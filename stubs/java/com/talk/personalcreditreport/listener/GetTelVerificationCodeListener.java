// Stand-in for the credit-reference SDK's GetTelVerificationCodeListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface GetTelVerificationCodeListener {
    void onRequestingSucceed(String data);

    void onRequestingFail(int errorCode);
}
