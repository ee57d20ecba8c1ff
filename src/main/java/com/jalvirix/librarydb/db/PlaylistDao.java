/*
 * Defines data access for playlists, their ordered items and imported playlist files, leaving the
 * queries to a concrete subclass. Each public delete method runs two protected deletes, items
 * before files, for one playlist id or one server id. replaceItems clears a playlist's items and
 * then inserts the new keys with positions counted from 0.
 */
package com.jalvirix.librarydb.db;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class PlaylistDao {

    public abstract List listPlaylists();

    public abstract List listPlaylistItems(String playlistId);

    public abstract List listImportedFiles(String serverId);

    /**
     * The two deletes run one after the other; nothing here undoes the item delete if the file
     * delete throws.
     */
    public void deletePlaylist(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        deleteItemsByPlaylist(id);
        deleteFilesByPlaylist(id);
    }

    public void deleteByServerId(String serverId) {
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        deleteItemsByServer(serverId);
        deleteFilesByServer(serverId);
    }

    protected abstract void deleteItemsByPlaylist(String id);

    protected abstract void deleteItemsByServer(String id);

    protected abstract void deleteFilesByPlaylist(String id);

    protected abstract void deleteFilesByServer(String id);

    public abstract PlaylistEntity findPlaylist(String id);

    public abstract ImportedPlaylistFileEntity findImportedFile(String cacheKey);

    public abstract List listAllPlaylists();

    protected abstract void insertItems(List<PlaylistItemEntity> entries);

    public abstract List listItemsForServer(String id);
    public abstract List listFilesForServer(String id);

    /**
     * Replaces the items for one playlist with [userKeys] in the given order.
     */
    public void replaceItems(String playlistId, List<String> userKeys) {
        Intrinsics.checkNotNullParameter(playlistId, "playlistId");
        Intrinsics.checkNotNullParameter(userKeys, "userKeys");
        // Clearing first makes the call a replacement: an empty userKeys leaves the playlist with
        // no items and insertItems gets an empty list.
        deleteItemsByPlaylist(playlistId);
        Iterable keys = (Iterable) userKeys;
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
        int position = 0;
        for (Object item : keys) {
            int nextPosition = position + 1;
            // position goes negative only after wrapping past Integer.MAX_VALUE entries, and then
            // the loop throws instead of storing a negative position.
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String userKey = (String) item;
            // Example: ["x", "y"] yields (playlistId, 0, "x") and (playlistId, 1, "y"); a repeated
            // key gets its own row at each position.
            items.add(new PlaylistItemEntity(playlistId, position, userKey));
            position = nextPosition;
        }
        insertItems((List) items);
    }

    public abstract List<KeyCount> listAllItems();

    public abstract List<TrackEntity> listPlaylistPage(String playlistId, int offset, int limit);

    public abstract void insertPlaylist(PlaylistEntity playlist);

    public abstract void insertImportedFile(ImportedPlaylistFileEntity file);
}
