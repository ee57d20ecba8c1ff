package com.apple.android.sdk.authentication;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): builds the intent that opens the Apple Music app's sign-in with the developer token. */
public final class AuthIntentBuilder {
    private final Context context;
    private final String developerToken;
    private boolean hideStartScreen;
    private String startScreenMessage;

    public AuthIntentBuilder(Context context, String developerToken) {
        this.context = context;
        this.developerToken = developerToken;
    }

    public AuthIntentBuilder setHideStartScreen(boolean hideStartScreen) {
        this.hideStartScreen = hideStartScreen;
        return this;
    }

    public AuthIntentBuilder setStartScreenMessage(String startScreenMessage) {
        this.startScreenMessage = startScreenMessage;
        return this;
    }

    public Intent build() {
        return new Intent()
                .setPackage("com.apple.android.music")
                .putExtra("developer_token", developerToken)
                .putExtra("hide_start_screen", hideStartScreen)
                .putExtra("start_screen_message", startScreenMessage);
    }
}
