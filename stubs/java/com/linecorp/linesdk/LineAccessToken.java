/*
 * Stand-in for the LINE SDK's LineAccessToken, which is not served. The token string and its
 * lifetime in milliseconds; a() is the SDK's obfuscated name of that lifetime's getter.
 */
package com.linecorp.linesdk;

public class LineAccessToken {

    private final String tokenString;
    private final long expiresInMillis;

    public LineAccessToken(String tokenString, long expiresInMillis) {
        this.tokenString = tokenString;
        this.expiresInMillis = expiresInMillis;
    }

    public String getTokenString() {
        return tokenString;
    }

    public long a() {
        return expiresInMillis;
    }
}
