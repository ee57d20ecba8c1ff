package com.apple.android.music.playback.model;

import android.database.Cursor;

import com.apple.android.music.playback.PlaybackItem;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * makes the item of a media_item row (see LibraryCursorQuery) at the cursor's position.
 */
public final class MediaItemFactory {
    private MediaItemFactory() {
    }

    public static PlayerMediaItem fromCursor(Cursor cursor) {
        PlaybackItem item = new PlaybackItem();
        item.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        item.playbackStoreId = cursor.getString(cursor.getColumnIndexOrThrow("playback_store_id"));
        item.subscriptionStoreId = cursor.getString(cursor.getColumnIndexOrThrow("subscription_store_id"));
        item.cloudLibraryUniversalId = cursor.getString(cursor.getColumnIndexOrThrow("cloud_library_universal_id"));
        item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        item.artistName = cursor.getString(cursor.getColumnIndexOrThrow("artist_name"));
        item.albumTitle = cursor.getString(cursor.getColumnIndexOrThrow("album_title"));
        item.genreName = cursor.getString(cursor.getColumnIndexOrThrow("genre_name"));
        item.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        item.albumTrackNumber = cursor.getInt(cursor.getColumnIndexOrThrow("album_track_number"));
        item.albumDiscNumber = cursor.getInt(cursor.getColumnIndexOrThrow("album_disc_number"));
        item.contentRating = cursor.getInt(cursor.getColumnIndexOrThrow("content_rating"));
        item.artworkUrlFormat = cursor.getString(cursor.getColumnIndexOrThrow("artwork_url"));
        item.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        item.localUri = cursor.getString(cursor.getColumnIndexOrThrow("asset_url"));
        item.playable = cursor.getInt(cursor.getColumnIndexOrThrow("playable")) == 1;
        return item;
    }
}
