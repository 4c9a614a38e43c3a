/*
 * Stand-in for the LINE SDK's LineLoginResult, which is not served. The outcome of a sign-in: the
 * ID token and the credential, either may be missing (null). The token DTO in
 * com.linecorp.linesdk.r.a.a is built from it.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;

public class LineLoginResult {

    private final LineIdToken lineIdToken;
    private final LineCredential lineCredential;

    public LineLoginResult(LineIdToken lineIdToken, LineCredential lineCredential) {
        this.lineIdToken = lineIdToken;
        this.lineCredential = lineCredential;
    }

    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }
}
