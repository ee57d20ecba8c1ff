package com.apple.android.music.playback;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.queue.PlaybackQueueItemProvider;
import com.apple.android.music.playback.queue.PlaybackQueueManager;

import java.util.List;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * keeps a queue provider's items in the queue's database (QueueDatabaseHelper), under the
 * provider's id (its start index), and reads them back in order; MediaItemFactory makes an item of
 * a row.
 */
public final class LibraryCursorQuery {
    private static final String ITEMS = "SELECT media_item.* FROM provider_media_item"
            + " JOIN media_item ON media_item._id = provider_media_item.media_item_id"
            + " WHERE provider_media_item.provider_id = ? ORDER BY provider_media_item.position";
    private final PlaybackQueueManager queueManager;

    public LibraryCursorQuery(PlaybackQueueManager queueManager) {
        this.queueManager = queueManager;
    }

    /** The items stored for provider, in order; an empty cursor when none are. */
    public Cursor query(PlaybackQueueItemProvider provider) {
        return queueManager.getDatabase().rawQuery(ITEMS, new String[]{Integer.toString(provider.getStartIndex())});
    }

    public Cursor getCursor(PlaybackQueueItemProvider provider) {
        return query(provider);
    }

    /**
     * Stores items for provider from position first on, replacing what stood there; returns the
     * number of items stored.
     */
    public long execute(PlaybackQueueItemProvider provider, List items, int first) {
        SQLiteDatabase db = queueManager.getDatabase();
        long stored = 0;
        db.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                long id = db.insert("media_item", null, values((PlayerMediaItem) items.get(i)));
                if (id == -1) {
                    continue;
                }
                ContentValues entry = new ContentValues();
                entry.put("provider_id", provider.getStartIndex());
                entry.put("position", first + i);
                entry.put("media_item_id", id);
                if (db.insertWithOnConflict("provider_media_item", null, entry, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    stored++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return stored;
    }

    private static ContentValues values(PlayerMediaItem item) {
        ContentValues values = new ContentValues();
        values.put("type", item.getType());
        values.put("playback_store_id", item.getPlaybackStoreId());
        values.put("subscription_store_id", item.getSubscriptionStoreId());
        values.put("cloud_library_universal_id", item.getCloudLibraryUniversalId());
        values.put("title", item.getTitle());
        values.put("artist_name", item.getArtistName());
        values.put("album_title", item.getAlbumTitle());
        values.put("genre_name", item.getGenreName());
        values.put("duration", item.getDuration());
        values.put("album_track_number", item.getAlbumTrackNumber());
        values.put("album_disc_number", item.getAlbumDiscNumber());
        values.put("content_rating", item.getContentRating());
        values.put("artwork_url", item instanceof PlaybackItem ? ((PlaybackItem) item).artworkUrlFormat : item.getArtworkUrl());
        values.put("url", item.getUrl());
        values.put("asset_url", item.getLocalUri());
        values.put("playable", item.isPlayableContent() ? 1 : 0);
        return values;
    }
}
