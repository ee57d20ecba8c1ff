/*
 * Abstract data access for track-user records, lyrics, play events and user keys: subclasses
 * supply the single-query operations and this class combines them. Three fetch methods split a key
 * list into batches of 900 and join each batch's results in order. Two key-migration methods run a
 * fixed sequence of per-table key rewrites; only moveUserKey removes the old key at the end.
 */
package com.jalvirix.librarydb.db;

import java.util.ArrayList;
import java.util.List;

public abstract class UserDao {
    public abstract int countTrackUsers();

    public abstract int countLyrics();

    public abstract void deleteUserKey(String userKey);

    public abstract void deleteByKey(String key);

    public abstract List getAllUserKeys();

    public abstract TrackUserEntity findTrackUser(String userKey);

    // Looks the keys up in chunks of 900.
    public final List fetchTrackUsers(List userKeys) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userKeys, "userKeys");
        // chunked yields consecutive sublists of at most 900, so 2000 keys give chunks of 900, 900
        // and 200 and three chunk queries; an empty list gives no chunks and an empty result.
        List<List> chunks = kotlin.collections.CollectionsKt.chunked(userKeys, 900);
        ArrayList result = new ArrayList();
        for (List<String> chunk : chunks) {
            // Results are appended in chunk order, and duplicates across chunks are kept.
            kotlin.collections.CollectionsKt.addAll(result, fetchTrackUsersChunk(chunk));
        }
        return result;
    }

    /**
     * Receives at most 900 keys per call from fetchTrackUsers.
     */
    protected abstract List fetchTrackUsersChunk(List<String> keys);

    public abstract List getAllTrackUsers();

    public abstract void upsertTrackUser(TrackUserEntity track);

    public abstract long insertPlayEvent(PlayEventEntity event);

    public abstract LyricsEntity findLyrics(String key);

    public abstract void upsertLyrics(LyricsEntity lyrics);

    /**
     * Same batching as fetchTrackUsers, delegating each chunk to fetchTracksByKeysChunk.
     */
    public final List fetchTracksByKeys(List userKeys) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userKeys, "userKeys");
        List<List> chunks = kotlin.collections.CollectionsKt.chunked(userKeys, 900);
        ArrayList result = new ArrayList();
        for (List<String> chunk : chunks) {
            kotlin.collections.CollectionsKt.addAll(result, fetchTracksByKeysChunk(chunk));
        }
        return result;
    }

    protected abstract List fetchTracksByKeysChunk(List<String> keys);

    public abstract void deleteTrackUsers(List<TrackUserEntity> keys);

    /**
     * References in track users, albums and play events are rewritten before deleteUserKey runs,
     * so the old key is removed only after nothing above still points to it.
     */
    public void moveUserKey(String oldKey, String newKey) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldKey, "oldKey");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newKey, "newKey");
        updateTrackUserKeys(oldKey, newKey);
        updateAlbumKeys(oldKey, newKey);
        updatePlayEventKeys(oldKey, newKey);
        deleteUserKey(oldKey);
    }

    /**
     * Same 900-key batching, delegating each chunk to fetchTracksByMatchChunk.
     */
    public final List fetchTracksByMatchKeys(List matchKeys) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(matchKeys, "matchKeys");
        List<List> chunks = kotlin.collections.CollectionsKt.chunked(matchKeys, 900);
        ArrayList result = new ArrayList();
        for (List<String> chunk : chunks) {
            kotlin.collections.CollectionsKt.addAll(result, fetchTracksByMatchChunk(chunk));
        }
        return result;
    }

    protected abstract List fetchTracksByMatchChunk(List<String> keys);

    /**
     * Unlike moveUserKey, this starts with insertUserKey, rewrites lyrics instead of play events,
     * and leaves oldKey in place.
     */
    public void replaceUserKey(String oldKey, String newKey) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldKey, "oldKey");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newKey, "newKey");
        insertUserKey(oldKey, newKey);
        updateTrackUserKeys(oldKey, newKey);
        updateAlbumKeys(oldKey, newKey);
        updateLyricsKeys(oldKey, newKey);
    }

    protected abstract void insertUserKey(String oldKey, String newKey);

    protected abstract void updateTrackUserKeys(String oldKey, String newKey);

    protected abstract void updateAlbumKeys(String oldKey, String newKey);

    protected abstract void updatePlayEventKeys(String oldKey, String newKey);

    protected abstract void updateLyricsKeys(String oldKey, String newKey);
}
