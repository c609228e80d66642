// Stand-in for the credit-reference SDK's ApplyForCreditInfoSecondListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface ApplyForCreditInfoSecondListener {
    void onRequestingSucceed(String requestToken, String requestNumber, String[] questionIds, String[] questionTexts, String[] optionTexts, String[] questionTypes, String[] questionDescriptions, String[] optionIds, String[] optionValues);

    void onRequestingFail(int errorCode);

    void onExisteCreditInfo(String idNumber, String realName, String phoneNumber);
}
