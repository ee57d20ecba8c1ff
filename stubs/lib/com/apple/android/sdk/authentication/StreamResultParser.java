package com.apple.android.sdk.authentication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): reads the account response: whether its subscription is active (meta.subscription.active). */
final class StreamResultParser {
    static final class AccountResult {
        final boolean hasSubscription;

        AccountResult(boolean hasSubscription) {
            this.hasSubscription = hasSubscription;
        }
    }

    AccountResult parse(InputStream inputStream) throws IOException {
        try {
            JSONObject meta = new JSONObject(TokenResponseParser.readText(inputStream)).optJSONObject("meta");
            JSONObject subscription = meta != null ? meta.optJSONObject("subscription") : null;
            return new AccountResult(subscription != null && subscription.optBoolean("active"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
