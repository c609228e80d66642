// Stand-in for the credit-reference SDK's Base64 helper, over java.util.Base64.
package com.talk.personalcreditreport.utils;

public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
