/*
 * Turns a flat list of track objects into audiobook entries, one per album. buildBooks groups
 * tracks by album id, or by album name and artist when the id is empty, and keeps one track per
 * track id. It sorts each group with compareDiscTrack and builds one book object plus numbered
 * chapter objects per group. Book, chapter, stream and cover ids are derived from the server's
 * base URL, user name and folder id together with the track fields. optString and optDouble treat
 * missing keys and JSON null alike.
 */
package com.jalvirix.server.subsonic;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import app.audiobook.AudiobookEntry;
import app.audiobook.JsonUtils;

public final class AudiobookMapper {
    public static final AudiobookMapper INSTANCE = new AudiobookMapper();
    /**
     * Holds no state, so this one instance sorts every album group.
     */
    private static final Comparator discTrackComparator = (Comparator<JSONObject>) (left, right) -> compareDiscTrack(left, right);

    private AudiobookMapper() {
    }

    /**
     * Returns null for a missing key or JSON null; otherwise returns whatever JsonUtils.asNumber
     * makes of the value, which may itself be null.
     */
    private final Double optDouble(JSONObject $this$optDouble, String key) {
        Object value = $this$optDouble.opt(key);
        Double d = null;
        if (value == null || Intrinsics.areEqual(value, JSONObject.NULL)) {
            value = null;
        }
        if (value != null) {
            d = JsonUtils.INSTANCE.asNumber(value);
        }
        return d;
    }

    private final String optString(JSONObject $this$optString, String key) {
        Object value = $this$optString.opt(key);
        // Values that JsonUtils.isTruthy rejects become the empty string, so callers test for
        // emptiness, never for null.
        return JsonUtils.INSTANCE.isTruthy(value) ? JsonUtils.INSTANCE.toJsonString(value) : "";
    }

    /**
     * Songs without a remoteId are skipped, so an input with none gives an empty list. Books come
     * out in the order their album first appears in songs.
     */
    public final List buildBooks(List songs, String baseUrl, String username, String folderId) {
        try {
            Intrinsics.checkNotNullParameter(songs, "songs");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            Intrinsics.checkNotNullParameter(username, "username");
            Intrinsics.checkNotNullParameter(folderId, "folderId");
            String remoteScope = buildRemoteScope(baseUrl, username, folderId);
            // Tracks grouped by album, then keyed by track id.
            Map grouped = new LinkedHashMap();
            for (JSONObject song : (List<JSONObject>) songs) {
                String trackId = INSTANCE.optString(song, "remoteId");
                if (trackId.length() == 0) {
                    continue;
                }
                // When albumId is empty the key pairs the album name with albumArtist, or with
                // artist if albumArtist is empty, so albums without ids still group by name.
                CharSequence albumMapKey = INSTANCE.optString(song, "albumId");
                if (albumMapKey.length() == 0) {
                    String album = INSTANCE.optString(song, "album");
                    String artist = INSTANCE.optString(song, "albumArtist");
                    if (artist.length() == 0) {
                        artist = INSTANCE.optString(song, "artist");
                    }
                    albumMapKey = JsonUtils.INSTANCE.toJsonArray(album, artist);
                }
                Object obj = grouped.get(albumMapKey);
                if (obj == null) {
                    obj = new LinkedHashMap();
                    grouped.put(albumMapKey, obj);
                }
                ((Map) obj).put(trackId, song);
            }
            List books = new ArrayList(grouped.size());
            Iterator entries = grouped.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String key = (String) entry.getKey();
                Collection values = ((LinkedHashMap) entry.getValue()).values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                List tracks = CollectionsKt.sortedWith((Iterable) values, discTrackComparator);
                // A group is created only when a song is put into it, so each one holds at least
                // one track.
                JSONObject first = (JSONObject) tracks.get(0);
                // The book id embeds the remote scope and the album key, so the same album under
                // another server, user or folder gets a different id.
                String bookId = "subsonic-book:" + JsonUtils.INSTANCE.toJsonArray(remoteScope, key);
                List chapters = new ArrayList(CollectionsKt.collectionSizeOrDefault(tracks, 10));
                Iterator trackIterator = tracks.iterator();
                long totalDuration = 0L;
                int index = 0;
                while (trackIterator.hasNext()) {
                    Object item = trackIterator.next();
                    // Chapters are numbered from 1 while sourceOrder keeps the 0-based position:
                    // the third sorted track gets chapterNumber 3 and sourceOrder 2.
                    int chapterNumber = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    JSONObject track = (JSONObject) item;
                    String sourceId = INSTANCE.optString(track, "remoteId");
                    Double duration = INSTANCE.optDouble(track, "duration_ms");
                    long durationMs;
                    // Only finite durations are used.
                    if (duration != null && Math.abs(duration.doubleValue()) <= Double.MAX_VALUE) {
                        durationMs = Math.round(duration.doubleValue());
                    } else {
                        durationMs = 0L;
                    }
                    // Negative durations clamp to 0, so -50 becomes 0 and totalDuration never
                    // shrinks.
                    long safeDuration = Math.max(0L, durationMs);
                    // The chapter id adds the URL-encoded track id to the book id, and sourceUrl
                    // is a stream resource id from buildResourceId; each chapter starts at
                    // position 0, not completed.
                    chapters.add(new JSONObject().put("id", bookId + ":track:" + JsonUtils.INSTANCE.urlEncode(sourceId)).put("bookId", bookId).put("sourceChapterId", sourceId).put("chapterNumber", chapterNumber).put("sourceOrder", index).put("title", INSTANCE.optString(track, "title")).put("sourceUrl", INSTANCE.buildResourceId("stream", baseUrl, sourceId)).put("durationMs", safeDuration).put("startMs", 0).put("positionMs", 0).put("completed", false).put("readers", new JSONArray()));
                    index = chapterNumber;
                    totalDuration += safeDuration;
                }
                JSONObject cover = null;
                // The cover comes from the first sorted track that has a coverArtId or an albumId,
                // which need not be the first track.
                for (Object element : tracks) {
                    JSONObject candidate = (JSONObject) element;
                    if (INSTANCE.optString(candidate, "coverArtId").length() > 0 || INSTANCE.optString(candidate, "albumId").length() > 0) {
                        cover = candidate;
                        break;
                    }
                }
                // Title and author come from the first sorted track: album, else title;
                // albumArtist, else artist. Description and language are left empty.
                JSONObject book = new JSONObject().put("id", bookId).put("source", "subsonic").put("sourceId", key).put("remoteScope", remoteScope).put("title", INSTANCE.optString(first, "album").length() != 0 ? INSTANCE.optString(first, "album") : INSTANCE.optString(first, "title")).put("author", INSTANCE.optString(first, "albumArtist").length() != 0 ? INSTANCE.optString(first, "albumArtist") : INSTANCE.optString(first, "artist")).put("description", "").put("language", "").put("year", INSTANCE.optString(first, "year"));
                Object coverSourceId;
                if (cover == null) {
                    coverSourceId = JSONObject.NULL;
                } else {
                    // For the chosen track, coverArtId is used before albumId.
                    String coveredId = INSTANCE.optString(cover, "coverArtId");
                    if (coveredId.length() == 0) {
                        coveredId = INSTANCE.optString(cover, "albumId");
                    }
                    coverSourceId = INSTANCE.buildResourceId("cover", baseUrl, coveredId);
                    if (coverSourceId == null) {
                        coverSourceId = JSONObject.NULL;
                    }
                }
                // numSections is the chapter count, and totalDurationMs is the sum of the clamped
                // chapter durations.
                JSONObject object = book.put("coverUrl", coverSourceId).put("numSections", chapters.size()).put("totalDurationMs", totalDuration).put("unavailable", false);
                Intrinsics.checkNotNull(object);
                books.add(new AudiobookEntry(object, chapters));
            }
            return books;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public final String buildResourceId(String kind, String baseUrl, String remoteId) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(remoteId, "id");
        JsonUtils jsonUtils = JsonUtils.INSTANCE;
        // Builds prefix:kind:encodedBaseUrl:encodedId; for example, kind "stream" gives the
        // chapter source ids and kind "cover" gives the cover ids.
        return "subsonic-audiobook:" + kind + ":" + jsonUtils.urlEncode(baseUrl) + ":" + jsonUtils.urlEncode(remoteId);
    }

    public final String buildRemoteScope(String baseUrl, String username, String folderId) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(folderId, "folderId");
        // The same scope value goes into every book id and is stored on each book as remoteScope.
        return JsonUtils.INSTANCE.toJsonArray(baseUrl, username, folderId);
    }

    // Orders by disc, then track number (missing numbers last), then title.
    private static final int compareDiscTrack(JSONObject a, JSONObject b) {
        AudiobookMapper audiobookMapper = INSTANCE;
        Intrinsics.checkNotNull(a);
        Double leftDisc = audiobookMapper.optDouble(a, "discNo");
        Intrinsics.checkNotNull(b);
        Double rightDisc = audiobookMapper.optDouble(b, "discNo");
        // A missing disc sorts after a present one. Equal or both-missing discs fall through to
        // track numbers, then to JsonUtils.compareIgnoreCase on titles; disc 1 track 10 comes
        // before disc 2 track 1.
        if (leftDisc != null && rightDisc != null && !Intrinsics.areEqual(leftDisc, rightDisc)) {
            return Double.compare(leftDisc.doubleValue(), rightDisc.doubleValue());
        }
        if (leftDisc != null && rightDisc == null) {
            return -1;
        }
        if (leftDisc == null && rightDisc != null) {
            return 1;
        }
        Double leftNo = audiobookMapper.optDouble(a, "trackNo");
        Double rightNo = audiobookMapper.optDouble(b, "trackNo");
        if (leftNo != null && rightNo != null && !Intrinsics.areEqual(leftNo, rightNo)) {
            return Double.compare(leftNo.doubleValue(), rightNo.doubleValue());
        }
        if (leftNo != null && rightNo == null) {
            return -1;
        }
        if (leftNo == null && rightNo != null) {
            return 1;
        }
        return JsonUtils.INSTANCE.compareIgnoreCase(audiobookMapper.optString(a, "title"), audiobookMapper.optString(b, "title"));
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
