// Stand-in for the credit-reference SDK's GetActivateCodeListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface GetActivateCodeListener {
    void onRequestingSucceed(String data);

    void onRequestingFail(int errorCode);
}
