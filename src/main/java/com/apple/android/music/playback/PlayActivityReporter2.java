/*
 * Stores play activity events as rows of the local pafevents SQLite table and later uploads them
 * together. insertEvent turns one event into a row, packing the UUID into bytes and storing maps
 * with Java serialization. flushEvents reads the stored events through the helper's readEvents and
 * encodes them with encodePayload as gzip-compressed JSON, then sends them in an HTTPS POST. Rows
 * are deleted only after the server answers 200, so a failed upload leaves them for a later flush.
 * Tokens, client version and audio preferences come from the player context when the batch is
 * encoded, not when each event was recorded.
 */
package com.apple.android.music.playback;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonWriter;

import com.apple.android.music.playback.model.AudioQuality;
import com.apple.android.music.playback.model.DolbyAtmosState;
import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public final class PlayActivityReporter2 {

    /**
     * Supplies the client version, both tokens, the audio quality preference and the Dolby Atmos
     * state, read each time a batch is encoded and sent.
     */
    public final MediaPlayerContext playerContext;

    /**
     * Built over the same player context; gives access to the database holding pafevents, which
     * insertEvent writes and flushEvents reads and clears.
     */
    public final EventsDatabaseHelper dbHelper;

    public PlayActivityReporter2(MediaPlayerContext playerContext) {
        this.playerContext = playerContext;
        dbHelper = new EventsDatabaseHelper(playerContext);
    }

    /**
     * Writes one JSON object with a fixed client_id and event_type and a data array holding one
     * object per event, in list order, straight into an in-memory gzip stream. An empty list gives
     * an empty data array. Any exception thrown here ends the whole batch, because no partial
     * output is returned.
     */
    public static byte[] encodePayload(ArrayList<PlayActivityEvent> events, MediaPlayerContext playerContext) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        // The chain runs JSON text, then the UTF-8 encoder, the buffer, gzip, and finally the byte
        // array; nothing reaches the byte array until it is flushed down the chain.
        JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(new BufferedOutputStream(gzipOutputStream), "UTF-8"));
        jsonWriter.beginObject();

        jsonWriter.name("client_id").value("ANDROID");
        jsonWriter.name("event_type").value("SDK_PLAY");
        jsonWriter.name("data").beginArray();
        for (PlayActivityEvent event : events) {
            jsonWriter.beginObject();

            jsonWriter.name("event-type").value(event.itemPlaybackState);

            jsonWriter.name("ids");
            Long adamIdValue = event.itemSubscriptionId;
            Long cloudIdValue = event.itemCloudId;

            jsonWriter.beginObject();
            // Only one id scheme is used per event. Station containers report only radio-adam-id,
            // itemType 8 reports only auc-adam-id, and every other event writes each nonzero id it
            // has. Example: containerType 0, itemType 11, subscription id 5 and no purchase or
            // cloud id give {show-adam-id: 5, subscription-adam-id: 5}.
            if (event.containerType == 1) {
                jsonWriter.name("radio-adam-id").value(adamIdValue);
            } else if (event.itemType == 8) {
                jsonWriter.name("auc-adam-id").value(adamIdValue);
            } else {
                if(event.itemType == 11) {
                    jsonWriter.name("show-adam-id").value(adamIdValue);
                }
                if (event.itemPurchaseId != 0L) {
                    jsonWriter.name("purchased-adam-id").value(event.itemPurchaseId);
                }
                if (adamIdValue != 0) {
                    jsonWriter.name("subscription-adam-id").value(adamIdValue);
                }
                if (cloudIdValue != 0) {
                    jsonWriter.name("cloud-id").value(cloudIdValue);
                }
                if (event.reportingAdamId != 0L) {
                    jsonWriter.name("reporting-adam-id").value(event.reportingAdamId);
                }
            }
            jsonWriter.endObject();

            // container-ids is left out for containerType 0; a type with no case below still gets
            // an empty object.
            if (event.containerType != 0) {
                jsonWriter.name("container-ids");
                jsonWriter.beginObject();

                switch (event.containerType) {
                    case 2: // playlist
                        // A playlist is named by its cloud id when that is nonzero, otherwise by
                        // its global id, which is then written unconditionally.
                        if (event.playlistCloudId != 0) {
                            jsonWriter.name("cloud-playlist-id").value(event.playlistCloudId);
                        } else {
                            jsonWriter.name("global-playlist-id").value(event.playlistGlobalId);
                        }

                        if (event.playlistCloudLibraryUniversalId != null) {
                            jsonWriter.name("universal-library-id").value(event.playlistCloudLibraryUniversalId);
                        }

                        if (event.playlistVersionHash != null && !event.playlistVersionHash.isEmpty()) {
                            jsonWriter.name("playlist-version-hash").value(event.playlistVersionHash);
                        }

                        break;

                    case 1: // station
                        jsonWriter.name("station-id").value(event.stationId);
                        if (event.stationHash != null) {
                            jsonWriter.name("station-hash").value(event.stationHash);
                        }
                        break;

                    case 3: // album
                        // Album ids are each optional, so an album with neither gives an empty
                        // container-ids object.
                        if (event.containerAdamId != 0) {
                            jsonWriter.name("album-adam-id").value(event.containerAdamId);
                        }

                        if (event.containerCloudAlbumId != null) {
                            jsonWriter.name("cloud-album-id").value(event.containerCloudAlbumId);
                        }

                        break;

                    case 4: // artist
                        // Artist and season containers write containerAdamId even when it is zero.
                        jsonWriter.name("artist-adam-id").value(event.containerAdamId);
                        break;
                    case 5: // season
                        jsonWriter.name("season-id").value(event.containerAdamId);
                        break;
                }
                jsonWriter.endObject();
            }
            // Start events (type 1) carry a reason hint, all others an end position and reason
            if (event.itemPlaybackState == 1) {
                jsonWriter.name("event-reason-hint-type").value(event.itemSourceIndex);
            }

            jsonWriter.name("container-type").value(event.containerType);
            jsonWriter.name("device-name").value("");
            // A zero or negative duration is left out rather than sent.
            if (event.itemDuration > 0L) {
                jsonWriter.name("media-duration-in-milliseconds").value(event.itemDuration);
            }
            if (event.itemPlaybackState != 1) {
                jsonWriter.name("end-position-in-milliseconds").value(event.itemEndPosition);
                jsonWriter.name("end-reason-type").value(event.itemSourceType);
            }
            jsonWriter.name("feature-name").value(event.featureName);
            jsonWriter.name("media-type").value(event.itemMediaType);
            // Computed at encode time, so it grows while an event waits in the database: an event
            // stored 90000 ms before the flush reports 90000.
            jsonWriter.name("milliseconds-since-play").value(System.currentTimeMillis() - event.timestamp);
            jsonWriter.name("offline").value(event.offline);
            // Fixed at 0 for every event, as sb-enabled is fixed at true.
            jsonWriter.name("source-type").value(0L);
            jsonWriter.name("start-position-in-milliseconds").value(event.itemStartPosition);
            jsonWriter.name("type").value(event.itemType);
            jsonWriter.name("utc-offset-in-seconds").value(event.timeZoneOffset);
            jsonWriter.name("sb-enabled").value(true);
            // persistent-id comes from uuid, not from the persistentId field that insertEvent
            // stores.
            jsonWriter.name("persistent-id").value(event.uuid.toString());

            if(event.lyricsSessionId != null) {
                jsonWriter.name("reco-data").value(event.lyricsSessionId);
            }

            if (event.trackInfo != null && !event.trackInfo.isEmpty()) {
                jsonWriter.name("track-info");
                Map<String, Object> trackMap = event.trackInfo;
                jsonWriter.beginObject();
                // Keys are written with toString. Values are written by their runtime type, and a
                // null value or anything other than a String, Number or Boolean becomes JSON null.
                for (Object element : trackMap.keySet()) {
                    jsonWriter.name(element.toString());

                    final Object value = trackMap.get(element);
                    if (value == null) {
                        jsonWriter.nullValue();
                    } else if (value instanceof String) {
                        jsonWriter.value((String) value);
                    } else if (value instanceof Number) {
                        jsonWriter.value((Number) value);
                    } else if (value instanceof Boolean) {
                        jsonWriter.value((Boolean) value);
                    } else {
                        jsonWriter.nullValue();
                    }
                }
                jsonWriter.endObject();
            }

            if (event.audioQualityData != null) {
                // Base64.DEFAULT breaks long output into lines; JsonWriter escapes those newlines
                // inside the string.
                jsonWriter.name("timed-metadata").value(Base64.encodeToString(event.audioQualityData, Base64.DEFAULT));
            }

            jsonWriter.name("audio-quality-targeted");
            jsonWriter.beginObject();
            // Keys must be Strings for the cast, and every value must be non-null, because each
            // one is written as its toString.
            for (Map.Entry entry : (Set<Map.Entry>) event.audioQualityTargeted.entrySet()) {
                jsonWriter.name((String) entry.getKey()).value(entry.getValue().toString());
            }
            jsonWriter.endObject();

            // Map the audio variant index to the reported quality code
            int audioQualityCode;
            // Indices 0 to 3 map directly to codes 2 to 5 (index 2 gives 4). Index 4 derives the
            // code from the player context's audio quality preference, and any other index gives
            // 1.
            switch (event.audioVariantIndex) {
                case 0:
                    audioQualityCode = 2;
                    break;
                case 1:
                    audioQualityCode = 3;
                    break;
                case 2:
                    audioQualityCode = 4;
                    break;
                case 3:
                    audioQualityCode = 5;
                    break;
                case 4:
                    // Enum.valueOf throws for a string that names no AudioQuality constant, or for
                    // null, and that stops encoding of the whole batch; any constant not listed
                    // falls to code 4.
                    AudioQuality audioQualityPref = AudioQuality.valueOf(playerContext.getAudioQualityPreference());
                    switch (audioQualityPref) {
                        case HIGH_RES_LOSSLESS:
                            audioQualityCode = 5;
                            break;
                        case HIGH_QUALITY:
                            audioQualityCode = 3;
                            break;
                        case HIGH_EFFICIENCY:
                            audioQualityCode = 2;
                            break;
                        default:
                            audioQualityCode = 4;
                    }
                    break;
                default:
                    audioQualityCode = 1;
                    break;
            }
            jsonWriter.name("user-preference-audio-quality").value(AudioQualityCodes.toReportValue(audioQualityCode));

            // The comparison ignores case, and a null state counts as not ALWAYS_ON, which gives
            // format 1.
            if (DolbyAtmosState.ALWAYS_ON.name().equalsIgnoreCase(playerContext.getDolbyAtmosState())) {
                jsonWriter.name("user-preference-playback-format").value(2);
            } else {
                jsonWriter.name("user-preference-playback-format").value(1);
            }

            jsonWriter.name("audio-quality-provided");
            jsonWriter.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) event.audioQualityProvided.entrySet()) {
                jsonWriter.name((String) entry.getKey()).value(entry.getValue().toString());
            }
            jsonWriter.endObject();
            // build-version, developer-token and user-token are read from the player context at
            // send time, so every event in one batch carries the same values.
            jsonWriter.name("build-version").value(playerContext.getClientVersion());
            // JSON names and event fields pair up unusually here: private-enabled takes
            // userInitiated, bundle-id takes audioFormatName and bundle-version takes
            // audioCodecName. These are the same fields insertEvent stores as privateEnabled,
            // clientAppPackageName and clientAppVersion.
            jsonWriter.name("private-enabled").value(event.userInitiated);
            jsonWriter.name("bundle-id").value(event.audioFormatName);
            jsonWriter.name("bundle-version").value(event.audioCodecName);
            jsonWriter.name("store-front").value(event.storeFrontId);
            jsonWriter.name("developer-token").value(playerContext.getDeveloperToken());
            jsonWriter.name("user-token").value(playerContext.getUserToken());
            jsonWriter.endObject();
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
        // flush pushes buffered text through the writer and the BufferedOutputStream into gzip,
        // then finish writes the gzip trailer. The byte array is read only after close, so it
        // holds a complete stream.
        jsonWriter.flush();
        gzipOutputStream.finish();
        jsonWriter.close();

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Sends every stored event in one request and clears the table on HTTP 200; nothing is sent
     * when there are no events. Encoding, connection and I/O failures, and any status other than
     * 200, leave the rows in place for a later call. It blocks the calling thread for the network
     * round trip, and Android rejects network calls on the main thread.
     */
    public final void flushEvents() {
        ArrayList<PlayActivityEvent> events = dbHelper.readEvents();

        if (!events.isEmpty()) {
            String.format("Sending %d play activity events", events.size());

            HttpsURLConnection connection = null;
            OutputStream ous = null;
            try {
                int responseCode;
                // Encoding runs before the connection opens, so an encoding failure never contacts
                // the server.
                byte[] bytes = encodePayload(events, playerContext);
                URL url = new URL("https://universal-activity-service.itunes.apple.com/play");
                connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                // Ten-second limits apply to connecting and to reading the response.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("User-Agent", playerContext.getClientVersion());
                connection.setRequestProperty("Content-Type", "application/json");
                // The body is the gzip output of encodePayload; Content-Type describes the JSON
                // once it is decompressed.
                connection.setRequestProperty("Content-Encoding", "gzip");
                // The developer token goes as a Bearer credential and the user token in its own
                // header, both read fresh from the player context.
                connection.addRequestProperty("Authorization", "Bearer " + playerContext.getDeveloperToken());
                connection.addRequestProperty("X-Apple-Music-User-Token", playerContext.getUserToken());
                connection.setDoOutput(true);
                connection.setDoInput(false);
                // Fixed-length streaming sends the body without chunking; the declared length must
                // equal the bytes written below or the request fails.
                connection.setFixedLengthStreamingMode(bytes.length);
                ous = connection.getOutputStream();
                ous.write(bytes);
                ous.close();

                // Reading the status completes the request, and only a status of 200 leads to rows
                // being removed.
                responseCode = connection.getResponseCode();

                if (responseCode == 200) {
                    try {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // No where clause is given, so every row of pafevents is removed; a
                        // failure here is ignored and the rows remain.
                        db.delete("pafevents", null, null);
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            } catch (Exception ex) {
                // Ignored; the events stay in the database.
            } finally {
                // Closes the stream that stays open when write threw; disconnect then releases the
                // connection.
                if (ous != null) {
                    try {
                        ous.close();
                    } catch (IOException ex2) {
                        // ignore
                    }
                }
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception ex2) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Stores one event as a pafevents row, and a null event is ignored. getWritableDatabase runs
     * outside the try, so its failures reach the caller. Any failure while building or inserting
     * the row is caught, and the event is then dropped without a row.
     */
    public final void insertEvent(PlayActivityEvent event) {
        if (event == null) {
            return;
        }

        event.toString();

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();

            // Some column names differ from their event fields: eventType takes itemPlaybackState,
            // eventEndReasonType takes itemSourceType, eventReasonHintType takes itemSourceIndex
            // and recommendationId takes lyricsSessionId. encodePayload sends these same fields as
            // event-type, end-reason-type, event-reason-hint-type and reco-data.
            values.put("containerType", event.containerType);
            values.put("containerAdamId", event.containerAdamId);
            values.put("containerCloudAlbumId", event.containerCloudAlbumId);
            values.put("playlistCloudId", event.playlistCloudId);
            values.put("universalLibraryId", event.playlistCloudLibraryUniversalId);
            values.put("playlistGlobalId", event.playlistGlobalId);
            values.put("playlistVersionHash", event.playlistVersionHash);
            values.put("stationId", event.stationId);
            values.put("stationHash", event.stationHash);
            values.put("itemType", event.itemType);
            values.put("itemMediaType", event.itemMediaType);
            values.put("itemCloudId", event.itemCloudId);
            values.put("itemPurchaseId", event.itemPurchaseId);
            values.put("itemSubscriptionId", event.itemSubscriptionId);
            values.put("itemLyricsId", event.itemLyricsId);
            values.put("itemDuration", event.itemDuration);
            values.put("itemStartPosition", event.itemStartPosition);
            values.put("itemEndPosition", event.itemEndPosition);
            values.put("eventType", event.itemPlaybackState);
            values.put("eventEndReasonType", event.itemSourceType);
            values.put("eventReasonHintType", event.itemSourceIndex);
            values.put("offline", event.offline);
            values.put("subscriptionEnabled", event.subscriptionEnabled);
            values.put("featureName", event.featureName);
            values.put("storeFrontId", event.storeFrontId);
            values.put("persistentId", event.persistentId);
            values.put("timestamp", event.timestamp);
            values.put("timeZoneOffset", event.timeZoneOffset);
            values.put("privateEnabled", event.userInitiated);
            values.put("recommendationId", event.lyricsSessionId);
            values.put("timedMetadata", event.audioQualityData);
            values.put("displayType", event.displayType);
            values.put("lyricsLanguage", event.lyricsLanguage);
            values.put("audioVariantIndex", event.audioVariantIndex);
            values.put("reportingAdamId", event.reportingAdamId);
            values.put("userPreferenceLyricsSyllable", event.userPreferenceLyricsSyllable);
            values.put("attenuationAvailable", event.attenuationAvailable);
            values.put("vocalAttenuationDurationMs", event.vocalAttenuationDurationInMilliseconds);

            // The UUID is packed into 16 bytes, most significant long first, in ByteBuffer's
            // default big-endian order; a null uuid is stored as SQL NULL.
            if (event.uuid == null) {
                values.putNull("universalId");
            } else {
                UUID uuid = event.uuid;
                ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
                bb.putLong(uuid.getMostSignificantBits());
                bb.putLong(uuid.getLeastSignificantBits());
                values.put("universalId", bb.array());
            }

            // trackInfo, playModes and both audio quality maps are stored as Java serialization
            // blobs. Their contents must be Serializable, or writeObject throws and the catch
            // below drops the event.
            if (event.trackInfo == null) {
                values.putNull("trackInfo");
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(event.trackInfo);
                values.put("trackInfo", byteArrayOutputStream.toByteArray());
            }

            // These columns take the audio format and codec names, the same fields the upload
            // sends as bundle-id and bundle-version.
            values.put("clientAppPackageName", event.audioFormatName);
            values.put("clientAppVersion", event.audioCodecName);

            if (event.playModes == null) {
                values.putNull("playMode");
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(event.playModes);
                values.put("playMode", byteArrayOutputStream.toByteArray());
            }

            values.put("debug", event.debug);

            if (event.audioQualityProvided == null) {
                values.putNull("audioQualityProvided");
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(event.audioQualityProvided);
                values.put("audioQualityProvided", byteArrayOutputStream.toByteArray());
            }

            if (event.audioQualityTargeted == null) {
                values.putNull("audioQualityTargeted");
            } else {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(event.audioQualityTargeted);
                values.put("audioQualityTargeted", byteArrayOutputStream.toByteArray());
            }

            values.put("isCollaborative", event.autoPlay);
            // insertOrThrow raises on a database or constraint error instead of returning -1,
            // which sends that error to the catch.
            db.insertOrThrow("pafevents", null, values);
        } catch (Exception ex) {
            ex.toString();
        }
    }
}
