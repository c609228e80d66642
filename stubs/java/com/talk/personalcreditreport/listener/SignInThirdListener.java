// Stand-in for the credit-reference SDK's SignInThirdListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface SignInThirdListener {
    void onRequestingSucceed(String data);

    void onRequestingFail(int errorCode, String data);
}
