package com.apple.android.music.playback;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a part of the Apple MusicKit SDK (no registry serves it): reads a FairPlay licence
 * server's JSON answer, {"status": n, "key": "...", "duration": seconds}; other members are
 * skipped.
 */
public final class LicenseResponseParser {
    private LicenseResponseParser() {
    }

    public static LicenseResponse parse(InputStream body) throws IOException {
        int status = -1;
        String key = null;
        Long duration = null;
        JsonReader reader = new JsonReader(new InputStreamReader(body, StandardCharsets.UTF_8));
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("status")) {
                status = reader.nextInt();
            } else if (name.equals("key")) {
                key = reader.nextString();
            } else if (name.equals("duration")) {
                duration = reader.nextLong();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new LicenseResponse(status, key, duration);
    }
}
