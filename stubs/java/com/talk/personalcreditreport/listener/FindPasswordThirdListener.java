// Stand-in for the credit-reference SDK's FindPasswordThirdListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface FindPasswordThirdListener {
    void onRequestingSucceed(String data);

    void onRequestingFail(int errorCode, String data);
}
