// Stand-in for the credit-reference SDK's FindPasswordFourthListener (the callbacks of one centre step).
package com.talk.personalcreditreport.listener;

public interface FindPasswordFourthListener {
    void onRequestingSucceed(String token, String[] questions, String[] options, String[] questionIds,
                             String[] questionTypes, String[] questionDescriptions, String[] optionIds);

    void onRequestingFail(int errorCode);
}
