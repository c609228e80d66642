// Stand-in for the credit-reference SDK's SignInFirstListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface SignInFirstListener {
    void onRequestingSucceed(String token, String method);

    void onRequestingFail(int errorCode, String message);
}
