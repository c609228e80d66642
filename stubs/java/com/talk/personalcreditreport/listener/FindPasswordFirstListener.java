// Stand-in for the credit-reference SDK's FindPasswordFirstListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface FindPasswordFirstListener {
    void onRequestingSucceed(String data);

    void onRequestingFail(int errorCode, String data);
}
