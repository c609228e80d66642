// Stand-in for the credit-reference SDK's FindPasswordFifthListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface FindPasswordFifthListener {
    void onRequestingSucceed(String data);

    void onRequestingFail(int errorCode);
}
