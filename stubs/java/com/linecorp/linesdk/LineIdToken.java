/*
 * Stand-in for the LINE SDK's LineIdToken, which is not served. Holds the raw ID token string;
 * f() is the SDK's obfuscated name of its getter.
 */
package com.linecorp.linesdk;

public class LineIdToken {

    private final String rawString;

    public LineIdToken(String rawString) {
        this.rawString = rawString;
    }

    public String f() {
        return rawString;
    }
}
