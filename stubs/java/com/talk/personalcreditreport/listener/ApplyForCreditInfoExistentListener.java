// Stand-in for the credit-reference SDK's ApplyForCreditInfoExistentListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface ApplyForCreditInfoExistentListener {
    void onRequestingSucceed(String requestToken, String requestNumber, String[] questionIds, String[] questionTexts, String[] optionTexts, String[] questionTypes, String[] questionDescriptions, String[] optionIds, String[] optionValues);

    void onRequestingFail(int errorCode);
}
