package com.apple.android.music.playback;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * reads the answer of the user's storefront request ({"data":[{"id":"us",...}]}) into a
 * StoreIdMarker, and an error answer ({"errors":[{"title","detail"}]}) into a CatalogError.
 */
public class RequestParams implements RequestConfig {

    @Override
    public PlaybackMarker4 parseResponse(InputStream in) throws IOException {
        String storefrontId = null;
        JsonReader reader = reader(in);
        reader.beginObject();
        while (reader.hasNext()) {
            if (!"data".equals(reader.nextName())) {
                reader.skipValue();
                continue;
            }
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();
                while (reader.hasNext()) {
                    if ("id".equals(reader.nextName()) && storefrontId == null) {
                        storefrontId = ResponseJsonParser.readNullableString(reader);
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            reader.endArray();
        }
        reader.endObject();
        return new StoreIdMarker(storefrontId);
    }

    /** The first error of the answer; an answer without one gives an UNKNOWN error. */
    @Override
    public CatalogItemInfo parseErrorInfo(InputStream in) throws IOException {
        String title = "";
        String detail = "";
        JsonReader reader = reader(in);
        reader.beginObject();
        while (reader.hasNext()) {
            if (!"errors".equals(reader.nextName())) {
                reader.skipValue();
                continue;
            }
            reader.beginArray();
            for (int i = 0; reader.hasNext(); i++) {
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (i == 0 && "title".equals(name)) {
                        title = ResponseJsonParser.readNullableString(reader);
                    } else if (i == 0 && "detail".equals(name)) {
                        detail = ResponseJsonParser.readNullableString(reader);
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            }
            reader.endArray();
        }
        reader.endObject();
        return new CatalogError(CatalogItemKind.UNKNOWN, title, detail);
    }

    static JsonReader reader(InputStream in) {
        return new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
