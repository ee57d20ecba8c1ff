/*
 * Parses two JSON response shapes read as UTF-8 streams. parseErrorResponse turns the first entry
 * of an "errors" array into an ApiError, choosing AccessDeniedError or SimpleApiError from its
 * code. parseResourceList builds one PlaybackItem per "data" element, taking id, type and
 * attributes through ResponseJsonParser helpers. Both skip every top-level key they don't handle.
 */
package com.apple.android.music.playback;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public abstract class JsonParsers {

    public static ApiError parseErrorResponse(InputStream inputStream) throws IOException {
        ApiError apiError = null;
        JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("errors")) {
                reader.beginArray();
                // Only the first element of errors is read; its title is consumed but not kept.
                if (reader.hasNext()) {

                    String detail = "";
                    String code = "";

                    reader.beginObject();
                    while (reader.hasNext()) {
                        String nextName1 = reader.nextName();
                        if (nextName1.equals("code")) {
                            code = reader.nextString();
                        } else if (nextName1.equals("title")) {
                            reader.nextString();
                        } else if (nextName1.equals("detail")) {
                            detail = reader.nextString();
                        } else {
                            reader.skipValue();
                        }
                    }
                    // Codes 40300, 40301 and 40302 give an AccessDeniedError, which is fatal and
                    // not retryable. Any other code, including a missing one, gives a
                    // SimpleApiError. Both carry the detail text, which is empty if the detail is
                    // absent.
                    if (!code.equals("40300") && !code.equals("40301") && !code.equals("40302")) {
                        apiError = new SimpleApiError(detail);
                    } else {
                        apiError = new AccessDeniedError(detail);
                    }
                }
            } else {
                reader.skipValue();
            }
        }
        // The result is null when the body has no errors key or the array is empty.
        return apiError;
    }

    public static ArrayList<PlaybackItem> parseResourceList(InputStream inputStream) throws IOException {
        JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        ArrayList<PlaybackItem> items = new ArrayList<>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if ("data".equals(name)) {
                // A later data key replaces the items collected from an earlier one.
                items = new ArrayList<>();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    // Every array element adds an item, so a non-object element still yields an
                    // empty PlaybackItem and list positions match the response array.
                    PlaybackItem item = new PlaybackItem();
                    if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            String fieldName = jsonReader.nextName();
                            if (fieldName.equals("id")) {
                                item.playbackStoreId = ResponseJsonParser.readNullableString(jsonReader);
                            } else if (fieldName.equals("type")) {
                                item.type = ResponseJsonParser.mediaKindOf(ResponseJsonParser.readNullableString(jsonReader));
                            } else if (fieldName.equals("attributes")) {
                                ResponseJsonParser.parseSongAttributes(jsonReader, item);
                            } else {
                                jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                    } else {
                        jsonReader.skipValue();
                    }
                    items.add(item);
                }
                jsonReader.endArray();
            } else {
                jsonReader.skipValue();
            }
        }

        jsonReader.endObject();
        // Without a data key the result is an empty list rather than null.
        return items;
    }
}
