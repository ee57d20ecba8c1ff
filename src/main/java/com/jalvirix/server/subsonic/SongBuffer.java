/*
 * Acts as a sync listener that only records fetched songs. onItemsFetched stores each song under
 * its id in insertion order, and getSongs copies the current values into a list. The staging,
 * synced and failure callbacks do nothing more.
 */
package com.jalvirix.server.subsonic;

import com.jalvirix.serversync.SyncListener;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import app.sync.CommitResult;

/**
 * Collects fetched songs, keyed by their id, so they can be read back as a list.
 */
public final class SongBuffer implements SyncListener {
    /**
     * A repeated id replaces the stored song but keeps the position where that id first arrived.
     */
    private final LinkedHashMap<String, JSONObject> songsById = new LinkedHashMap<>();

    public final List<JSONObject> getSongs() {
        Collection<JSONObject> values = this.songsById.values();
        return CollectionsKt.toList(values);
    }

    @Override
    public Object onStage(String noteId, Continuation<? super CommitResult> continuation) {
        // Reports zero counts and false without staging anything.
        return new CommitResult(0, 0, 0, false, 0L);
    }

    @Override
    public Object onItemsFetched(List<JSONObject> songs, Continuation<? super Unit> continuation) {
        for (JSONObject song : songs) {
            String string = song.optString("id");
            // optString gives "" for a missing id, so songs without an id are dropped.
            if (string.length() > 0) {
                this.songsById.put(string, song);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object onItemsSynced(List<com.jalvirix.serversync.StagePlaylist> playlists, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object onFailure(Throwable cause, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
