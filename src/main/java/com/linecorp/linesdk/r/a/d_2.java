/*
 * Holds a token check result (channel id, scope and expiry) as a Gson-mapped value with
 * field-by-field equality and a readable toString. It has no behaviour beyond construction and
 * comparison.
 */
package com.linecorp.linesdk.r.a;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * verify access token result.
 */
public final class d_2 {

    /**
     * Filled from the JSON key client_id, not from a key named channelId.
     */
    @SerializedName("client_id")
    private final String channelId;
    private final String scope;
    /**
     * Mapped to the key expire_in, which differs from the expires_in key used by the access token
     * class.
     */
    @SerializedName("expire_in")
    private final long expireIn;

    public d_2(String channelId, String scope, long expireIn) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(scope, "scope");

        this.channelId = channelId;
        this.scope = scope;
        this.expireIn = expireIn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof d_2)) {
            return false;
        }

        d_2 that = (d_2) o;

        if (!Intrinsics.areEqual(this.channelId, that.channelId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scope, that.scope)) {
            return false;
        }
        if (this.expireIn != that.expireIn) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes in the same field order that equals checks, keeping equal objects' hashes equal.
        int result = channelId.hashCode();
        result = 31 * result + scope.hashCode();
        result = 31 * result + Long.hashCode(expireIn);
        return result;
    }

    @Override
    public String toString() {
        return "VerifyAccessTokenResult(channelId=" + channelId + ", scope=" + scope + ", "
               + "expireIn=" + expireIn + ")";
    }
}
