/*
 * Holds an access token, its lifetime and an ID token as a Gson-mapped value with field-by-field
 * equality. The companion's a(...) builds one from a LineLoginResult. It returns null whenever no
 * access token is available. A missing ID token becomes an empty string, so both string fields are
 * always set by the shown paths.
 */
package com.linecorp.linesdk.r.a;

import com.google.gson.annotations.SerializedName;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.auth.LineLoginResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * AccessToken dto class for json converting.
 */
public final class a {

    /**
     * A single shared instance through which callers reach the conversion from a login result; it
     * holds no state.
     */
    public static final a_2 Companion = new a_2(null);

    /**
     * The SerializedName keys, not the field names, decide the JSON property names Gson reads and
     * writes.
     */
    @SerializedName("access_token")
    private final String accessToken;
    @SerializedName("expires_in")
    private final long expiresIn;
    @SerializedName("id_token")
    private final String idToken;

    public a(String accessToken, long expiresIn, String idToken) {
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(idToken, "idToken");

        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.idToken = idToken;
    }

    /**
     * Uses an empty idToken when bit 4 of the mask is set.
     */
    public a(String accessToken, long expiresIn, String idToken, int mask, DefaultConstructorMarker marker) {
        // The mask is tested only against the value 4. For example, mask 4 replaces idToken with
        // "", while mask 0 or 1 passes the given idToken through unchanged.
        this(accessToken, expiresIn, (mask & 4) != 0 ? "" : idToken);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof a)) {
            return false;
        }

        a that = (a) o;

        if (!Intrinsics.areEqual(this.accessToken, that.accessToken)) {
            return false;
        }
        if (this.expiresIn != that.expiresIn) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idToken, that.idToken)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order that equals compares them, so equal objects always
        // get equal hashes.
        int result = accessToken.hashCode();
        result = 31 * result + Long.hashCode(expiresIn);
        result = 31 * result + idToken.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AccessToken(accessToken=" + accessToken + ", expiresIn=" + expiresIn + ", "
               + "idToken=" + idToken + ")";
    }

    public static final class a_2 {

        private a_2() {
        }

        public a_2(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * convert {@link LineLoginResult} to access token data.
         *
         * @param loginResult the LineLoginResult object.
         * @return the access token data if exists, otherwise null.
         */
        public final a a(LineLoginResult loginResult) {
            Intrinsics.checkNotNullParameter(loginResult, "loginResult");

            LineIdToken idToken = loginResult.getLineIdToken();
            String idTokenStr;
            // The empty string stands in when the result has no ID token or when that call yields
            // null, so the constructor never receives null here.
            if (idToken == null || (idTokenStr = idToken.f()) == null) {
                idTokenStr = "";
            }

            LineCredential credential = loginResult.getLineCredential();
            if (credential != null) {
                LineAccessToken accessToken = credential.getAccessToken();
                if (accessToken != null) {
                    String token = accessToken.getTokenString();
                    Intrinsics.checkNotNullExpressionValue(token, "accessToken.tokenString");
                    // Integer division by 1000 drops the remainder. For example, 3599999 gives
                    // 3599.
                    long expiresIn = accessToken.a() / 1000;
                    return new a(token, expiresIn, idTokenStr);
                }
            }

            // Reached when there is no credential or the credential has no access token; the ID
            // token alone never produces an object.
            return null;
        }
    }
}
