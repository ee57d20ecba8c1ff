/*
 * Immutable connection details for one server: base address, access token and user id, all
 * required non-null at construction.
 */
package app.emby;

import kotlin.jvm.internal.Intrinsics;

public final class EmbyServer {
    private final String baseUrl;
    private final String token;
    private final String userId;

    public EmbyServer(String baseUrl, String token, String userId) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.baseUrl = baseUrl;
        this.token = token;
        this.userId = userId;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUserId() {
        return this.userId;
    }

    @Override
    public String toString() {
        // Returns a fixed label, so logging an instance never prints the token or the other
        // fields.
        return "EmbyServer";
    }
}
