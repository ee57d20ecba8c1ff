package com.jalvirix.plexauth;

import java.io.IOException;

/**
 * The Plex secrets vault could not be used.
 */
public final class PlexSecretsUnavailable extends IOException {
    /**
     * As an IOException it travels IO error paths. The message is fixed, so detail lives only in
     * the cause.
     */
    public PlexSecretsUnavailable(Throwable cause) {
        super("plex vault unavailable", cause);
    }
}
