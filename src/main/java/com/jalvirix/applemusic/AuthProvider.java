package com.jalvirix.applemusic;

import android.content.Context;
import android.content.Intent;

/**
 * The seam between the host app and the Apple Music SDK; SDK types stay in
 * the adapter class that implements this interface.
 */
public interface AuthProvider {
    boolean isSupported();

    Intent buildIntent(Context context, String developerToken, AuthOptions options);

    /**
     * Receives the activity result of the intent from buildIntent. data may be null.
     */
    LoginResult parseResult(Context context, int resultCode, Intent data);

    PlaybackController createEngine(Context context, TokenSource tokens);

    // The names the plugin calls.
    default boolean isAvailable() {
        return isSupported();
    }

    default Intent createIntent(Context context, String developerToken, AuthOptions options) {
        return buildIntent(context, developerToken, options);
    }

    default LoginResult handleResult(Context context, int resultCode, Intent data) {
        return parseResult(context, resultCode, data);
    }
}
