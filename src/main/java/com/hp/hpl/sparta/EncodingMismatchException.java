/*
 * Reports a mismatch between a declared encoding and the expected one, keeping the declared name
 * for later lookup.
 */
package com.hp.hpl.sparta;

public class EncodingMismatchException extends ParseException {
    private String a;

    EncodingMismatchException(String source, String declared, String expected) {
        // declared must be non-empty, because its last character is read here.
        super(source, 0, declared.charAt(declared.length() - 1), declared, "encoding '" + declared + "' declared instead of of " + expected + " as expected");
        this.a = declared;
    }

    String getDeclaredEncoding() {
        return this.a;
    }
}
