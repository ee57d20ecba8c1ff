/*
 * Reads media API JSON with the platform's streaming JsonReader and copies song attributes and
 * relationship ids onto PlaybackItem objects. parseSongAttributes consumes one attributes object.
 * parseRelationships consumes one relationships object, builds a new PlaybackItem for each track
 * entry and calls parseSongAttributes and itself for that entry's nested attributes and
 * relationships. Each parse method expects the reader to be positioned at the value it reads,
 * skips unknown keys and leaves the reader just past that value, so the caller can continue with
 * the next name. readNullableString and mediaKindOf are helpers shared by both parsers.
 */
package com.apple.android.music.playback;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public abstract class ResponseJsonParser {

    /**
     * Parses release dates in year-month-day form; the single static instance is used by every
     * call.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Generic helper method parses a JSONObject for any PlaybackItem attributes
     * and fills them in accordingly.
     *
     * @param jsonReader The JsonReader result of the Media Api(exact type depends on call)
     * @param currentItem The current playback item that has 'data' that matches the API response data
     * @throws IOException If reading fails or the play parameters are empty
     */
    public static void parseSongAttributes(JsonReader jsonReader, PlaybackItem currentItem) throws IOException {
        String key;

        String value;
        //iterate through the playback item object for track attributes
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            key = jsonReader.nextName();
            // Only the artwork object's "url" member becomes the artwork URL format; a JSON null
            // artwork, or an object without url, sets the field to null because value is reset
            // first.
            if ("artwork".equals(key)) {
                value = null;
                if (jsonReader.peek() != JsonToken.NULL) {
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        key = jsonReader.nextName();
                        if ("url".equals(key)) {
                            value = readNullableString(jsonReader);
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                } else {
                    jsonReader.nextNull();
                }
                currentItem.artworkUrlFormat = value;
            } else if ("artistName".equals(key)) {
                currentItem.artistName = readNullableString(jsonReader);
            } else if ("url".equals(key)) {
                currentItem.url  = readNullableString(jsonReader);
            } else if ("discNumber".equals(key)) {
                // discNumber, trackNumber, trackCount and durationInMillis are read directly as
                // numbers, so they expect a numeric, non-null JSON value.
                currentItem.albumDiscNumber = jsonReader.nextInt();
            } else if ("genreNames".equals(key)) {
                value = null;
                if (jsonReader.peek() != JsonToken.NULL) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        // The first non-empty genre wins: for ["", "Pop", "Rock"] the empty string
                        // is replaced by "Pop" and "Rock" is skipped; an empty array leaves the
                        // genre null.
                        if (value == null || value.isEmpty()) {
                            value = readNullableString(jsonReader);
                        } else {
                            // Only the first genre is kept
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endArray();
                } else {
                    jsonReader.nextNull();
                }
                currentItem.genreName = value;
            } else if ("durationInMillis".equals(key)) {
                currentItem.duration = jsonReader.nextLong();
            } else if ("releaseDate".equals(key)) {
                Date date = null;
                // key is reused to hold the date text; null or empty text gives a null release
                // date, and so does text the format cannot parse.
                key = readNullableString(jsonReader);
                if (key == null || key.isEmpty()) {
                    key = null;
                }
                if (key != null) {
                    try {
                        // DateFormat.parse needs only a leading match and ignores trailing
                        // characters, so text that carries a time part after the date still
                        // parses.
                        date = DATE_FORMAT.parse(key);
                    } catch (ParseException e) {
                        // Continue with null
                    }
                }
                currentItem.releaseDate = date;
            } else if ("name".equals(key)) {
                currentItem.title = readNullableString(jsonReader);
            } else if ("albumName".equals(key)) {
                currentItem.albumTitle = readNullableString(jsonReader);
            } else if ("playParams".equals(key)) {
                // The play parameters are joined into a query-like string stored as libraryId,
                // e.g. {"id":"a1","kind":"song"} gives "id=a1&kind=song"; a null value is appended
                // as the text "null".
                jsonReader.beginObject();
                value = null;
                StringBuilder sb = null;
                while (jsonReader.hasNext()) {
                    key = jsonReader.nextName();
                    value = readNullableString(jsonReader);
                    if (sb == null) {
                        sb = new StringBuilder();
                    } else {
                        sb.append("&");
                    }

                    sb.append(key);
                    sb.append("=");
                    sb.append(value);

                    // Some parameter keys also fill dedicated item fields, matched on the exact
                    // key name.
                    if (key.equals("id")) {
                        currentItem.cloudLibraryUniversalId = value;
                    } else if (key.equals("catalogId")) {
                        currentItem.subscriptionStoreId = value;
                    } else if(key.equals("reportingId")){
                        try {
                            // reportingId must parse as a long; non-numeric or null text stores 0,
                            // because Long.parseLong throws NumberFormatException in both cases.
                            currentItem.sizeBytes = Long.parseLong(value);
                        } catch (NumberFormatException e) {
                            currentItem.sizeBytes = 0L;
                        }
                    } else if(key.equals("globalId")){
                        currentItem.codec = value;
                    }
                }

                // An empty playParams object leaves sb null, and the whole parse fails here before
                // the item is marked playable.
                if (sb == null) {
                    throw new IOException("Invalid Playback Parameters");
                }

                currentItem.playable = true;
                currentItem.libraryId = sb.toString();
                jsonReader.endObject();
            } else if ("trackNumber".equals(key)) {
                currentItem.albumTrackNumber = jsonReader.nextInt();
            } else if ("trackCount".equals(key)) {
                currentItem.albumTrackCount = jsonReader.nextInt();
            } else if ("composerName".equals(key)) {
                currentItem.composerName = readNullableString(jsonReader);
            } else if ("contentRating".equals(key)) {
                value = readNullableString(jsonReader);
                // Only the exact text "explicit" gives rating 500; any other text, a JSON null or
                // a boolean read as text gives 100.
                if( "explicit".equals(value) ) {
                    currentItem.contentRating = 500;
                } else {
                    currentItem.contentRating = 100;
                }
            } else if ("enhancedHlsWithMultipleDRMs".equals(key)) {
                // The enhancedHlsWithMultipleDRMs value is stored as the item's local URI.
                currentItem.localUri = readNullableString(jsonReader);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    /**
     * Maps API type names to media kinds: "songs" and "library-songs" give 1, "music-videos" gives
     * 2, and anything else, including null, gives 0.
     */
    public static int mediaKindOf(final String typeName) {
        if ("songs".equals(typeName) || "library-songs".equals(typeName)) {
            return 1;
        } else if ("music-videos".equals(typeName)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Returns null for JSON null, "true" or "false" for a boolean, and otherwise nextString, which
     * also returns a number as its text; the token is peeked before each read so only one read
     * consumes it.
     */
    public static String readNullableString(JsonReader jsonReader) throws IOException {
        String str = null;
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return str;
        } else if(jsonReader.peek() == JsonToken.BOOLEAN) {
            boolean val = jsonReader.nextBoolean();
            return String.valueOf(val);
        } else {
            return jsonReader.nextString();
        }
    }

    /**
     * Parses a JSONObject for song relationships and fills them in accordingly.
     *
     * @param jsonReader The JsonReader result of the Media Api(the actual type depends on which api return is being parsed)
     * @param currentItem The current playback item
     * @param tracks Alias List for any tracks in the response
     * @throws IOException If reading fails
     */
    public static void parseRelationships(JsonReader jsonReader, PlaybackItem currentItem, ArrayList<PlaybackItem> tracks) throws IOException {
        String key;
        String value;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            key = jsonReader.nextName();
            if ("albums".equals(key)) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    key = jsonReader.nextName();
                    // Only the first non-null id across all album entries is kept; a JSON null id
                    // leaves value null so a later entry can still fill it, and an empty data
                    // array sets the album id to null.
                    if ("data".equals(key)) {
                        jsonReader.beginArray();
                        value = null;
                        while (jsonReader.hasNext()) {
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                key = jsonReader.nextName();
                                if ("id".equals(key) && value == null) {
                                    value = readNullableString(jsonReader);
                                } else {
                                    jsonReader.skipValue();
                                }
                            }
                            jsonReader.endObject();
                        }
                        jsonReader.endArray();
                        currentItem.albumSubscriptionStoreId = value;
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            } else if ("artists".equals(key)) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    key = jsonReader.nextName();
                    // Same rule as for albums: the first non-null artist id across the data array
                    // becomes artistSubscriptionStoreId.
                    if ("data".equals(key)) {
                        jsonReader.beginArray();
                        value = null;
                        while (jsonReader.hasNext()) {
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                key = jsonReader.nextName();
                                if ("id".equals(key) && value == null) {
                                    value = readNullableString(jsonReader);
                                } else {
                                    jsonReader.skipValue();
                                }
                            }
                            jsonReader.endObject();
                        }
                        jsonReader.endArray();
                        currentItem.artistSubscriptionStoreId = value;
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            } else if ("tracks".equals(key)) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    key = jsonReader.nextName();
                    if ("data".equals(key)) {
                        jsonReader.beginArray();
                        //iterate through all tracks
                        while (jsonReader.hasNext()) {
                            // Each track entry gets a fresh item whose fields come only from that
                            // entry's id, type, attributes and relationships.
                            PlaybackItem trackPlaybackItem = new PlaybackItem();

                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                key = jsonReader.nextName();
                                //track id
                                if ("id".equals(key)) {
                                    trackPlaybackItem.playbackStoreId = readNullableString(jsonReader);
                                } else if ("type".equals(key)) {
                                    trackPlaybackItem.type = mediaKindOf(readNullableString(jsonReader));
                                } else if ("attributes".equals(key)) {
                                    parseSongAttributes(jsonReader, trackPlaybackItem);
                                } else if ("relationships".equals(key)) {
                                    // Nested relationships add their tracks to the same list
                                    // before this track is appended below, so nested tracks come
                                    // before their parent in the list.
                                    parseRelationships(jsonReader, trackPlaybackItem, tracks);
                                } else {
                                    jsonReader.skipValue();
                                }
                            }

                            jsonReader.endObject();
                            // Entries whose type is missing or maps to 0 are parsed but not added
                            // to the list.
                            if (trackPlaybackItem.type != 0) {
                                tracks.add(trackPlaybackItem);
                            }
                        }
                        jsonReader.endArray();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            } else if ("catalog".equals(key)) {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    if ("data".equals(name)) {
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                if ("relationships".equals(jsonReader.nextName())) {
                                    jsonReader.beginObject();
                                    while (jsonReader.hasNext()) {
                                        if ("albums".equals(jsonReader.nextName())) {
                                            jsonReader.beginObject();
                                            while (jsonReader.hasNext()) {
                                                if ("data".equals(jsonReader.nextName())) {
                                                    jsonReader.beginArray();
                                                    while (jsonReader.hasNext()) {
                                                        jsonReader.beginObject();
                                                        while (jsonReader.hasNext()) {
                                                            if ("id".equals(jsonReader.nextName())) {
                                                                // nextString is called directly here, so the id must
                                                                // be a string or number value rather than JSON null.
                                                                currentItem.albumSubscriptionStoreId = jsonReader.nextString();
                                                            } else {
                                                                jsonReader.skipValue();
                                                            }
                                                        }
                                                        jsonReader.endObject();
                                                    }
                                                    jsonReader.endArray();
                                                } else {
                                                    jsonReader.skipValue();
                                                }
                                            }
                                            jsonReader.endObject();
                                        } else {
                                            jsonReader.skipValue();
                                        }
                                    }
                                    jsonReader.endObject();
                                } else {
                                    jsonReader.skipValue();
                                }
                            }
                            jsonReader.endObject();
                        }
                        jsonReader.endArray();
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }
}
