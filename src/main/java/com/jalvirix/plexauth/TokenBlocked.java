package com.jalvirix.plexauth;

import java.io.IOException;

/**
 * The interceptor refused to send the Plex token (unverified origin) or
 * refused to follow a redirect of a request carrying it.
 */
public final class TokenBlocked extends IOException {
    /**
     * As an IOException it reaches callers like a network failure. The reason follows a fixed
     * prefix.
     */
    public TokenBlocked(String reason) {
        super("plex token blocked: " + reason);
    }
}
