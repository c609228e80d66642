// Stand-in for the credit-reference SDK's LoginListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface LoginListener {
    void onRequestingSucceed(String data);

    void onRequestingFail(int errorCode, String data);
}
