// Stand-in for the credit-reference SDK's Encrypt: the report server stand-in reads the plain
// "k=v&..." parameters and answers plain JSON, so both directions pass the text through.
package com.talk.personalcreditreport.utils;

public class Encrypt {
    private static final Encrypt instance = new Encrypt();

    public static Encrypt getInstance() {
        return instance;
    }

    public String encryptParams(String params) {
        return params;
    }

    public String decryptor(String text) {
        return text;
    }
}
