package com.apple.android.sdk.authentication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): reads the renewed user token (music_user_token) from the renew response. */
final class TokenResponseParser {
    private TokenResponseParser() {
    }

    static String parse(InputStream inputStream) throws IOException {
        try {
            return new JSONObject(readText(inputStream)).optString("music_user_token", null);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static String readText(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = inputStream.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
