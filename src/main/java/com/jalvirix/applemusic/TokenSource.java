package com.jalvirix.applemusic;

/** Supplies the developer token, the user token and the storefront. */
public interface TokenSource {

    String getDeveloperToken();

    default TokenState read() {
        String d = getDeveloperToken();
        String u = getUserToken();
        // If either token is missing, the result is Absent. The default read never returns Busy
        // and never marks tokens persistent.
        if (d == null || u == null) {
            return TokenState.Absent.instance;
        }
        return new TokenState.Present(d, u, false, 4, null);
    }

    String getStorefront();

    String getUserToken();
}
