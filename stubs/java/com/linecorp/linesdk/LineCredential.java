/*
 * Stand-in for the LINE SDK's LineCredential, which is not served. Holds the access token of a
 * sign-in (may be null).
 */
package com.linecorp.linesdk;

public class LineCredential {

    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
