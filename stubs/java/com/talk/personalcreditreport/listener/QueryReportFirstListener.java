// Stand-in for the credit-reference SDK's QueryReportFirstListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface QueryReportFirstListener {
    void onRequestingSucceed(boolean isFound);

    void onRequestingFail(int errorCode);
}
