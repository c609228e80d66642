// Stand-in for the credit-reference SDK's QueryReportSecondListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface QueryReportSecondListener {
    void onRequestingSucceed(String data);

    void onRequestingFail(int errorCode);
}
