/*
 * Holds an access token and a refresh token as one immutable pair, either of which may be null,
 * with value equality over both fields. toString returns a fixed text, so printing or logging an
 * instance never shows either token.
 */
package app.applemusic;

import kotlin.jvm.internal.Intrinsics;

public final class AuthTokens {
    private final String accessToken;
    private final String refreshToken;

    public AuthTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthTokens)) {
            return false;
        }
        AuthTokens other = (AuthTokens)o;
        if (!Intrinsics.areEqual(this.accessToken, other.accessToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refreshToken, other.refreshToken)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int accessHash;
        int refreshHash =0;
        if(this.accessToken == null) {
            accessHash = 0;
        } else {
            accessHash = this.accessToken.hashCode();
        }

        // The hash is accessHash * 31 + refreshHash, with a null field counting as 0. Equal
        // instances, which equals compares null-safely field by field, therefore always hash
        // alike; for example, both tokens null gives 0.
        int result = accessHash * 0x1F;
        if(this.refreshToken != null) {
            refreshHash = this.refreshToken.hashCode();
        }

        return result + refreshHash;
    }

    @Override
    public String toString() {
        return "Tokens(<redacted>)";
    }
}
