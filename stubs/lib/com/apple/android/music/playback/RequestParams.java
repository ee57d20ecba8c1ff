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
        String[] storefrontId = {null};
        readArray(in, "data", (reader, index) -> {
            while (reader.hasNext()) {
                if ("id".equals(reader.nextName()) && storefrontId[0] == null) {
                    storefrontId[0] = ResponseJsonParser.readNullableString(reader);
                } else {
                    reader.skipValue();
                }
            }
        });
        return new StoreIdMarker(storefrontId[0]);
    }

    /** The first error of the answer; an answer without one gives an UNKNOWN error. */
    @Override
    public CatalogItemInfo parseErrorInfo(InputStream in) throws IOException {
        String[] titleAndDetail = {"", ""};
        readArray(in, "errors", (reader, index) -> {
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (index == 0 && "title".equals(name)) {
                    titleAndDetail[0] = ResponseJsonParser.readNullableString(reader);
                } else if (index == 0 && "detail".equals(name)) {
                    titleAndDetail[1] = ResponseJsonParser.readNullableString(reader);
                } else {
                    reader.skipValue();
                }
            }
        });
        return new CatalogError(CatalogItemKind.UNKNOWN, titleAndDetail[0], titleAndDetail[1]);
    }

    /** Reads the fields of one object of an answer's array, the index-th of it. */
    interface ElementReader {
        void read(JsonReader reader, int index) throws IOException;
    }

    /** Hands each object of the answer's top-level array [name] to [each]; everything else is skipped. */
    static void readArray(InputStream in, String name, ElementReader each) throws IOException {
        JsonReader reader = reader(in);
        reader.beginObject();
        while (reader.hasNext()) {
            if (!name.equals(reader.nextName())) {
                reader.skipValue();
                continue;
            }
            reader.beginArray();
            for (int i = 0; reader.hasNext(); i++) {
                reader.beginObject();
                each.read(reader, i);
                reader.endObject();
            }
            reader.endArray();
        }
        reader.endObject();
    }

    static JsonReader reader(InputStream in) {
        return new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
