package com.apple.android.music.playback;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.apple.android.music.playback.player.MediaPlayerContext;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the playback queue's database. media_item holds the items the queue providers loaded, and
 * provider_media_item each provider's items in order (see LibraryCursorQuery).
 */
public final class QueueDatabaseHelper extends SQLiteOpenHelper {
    public QueueDatabaseHelper(MediaPlayerContext playerContext) {
        super(playerContext.getContext(), "com.apple.android.music.playback_queue.sqlitedb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE media_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " playback_store_id TEXT, subscription_store_id TEXT, cloud_library_universal_id TEXT,"
                + " title TEXT, artist_name TEXT, album_title TEXT, genre_name TEXT, duration INTEGER,"
                + " album_track_number INTEGER, album_disc_number INTEGER, content_rating INTEGER,"
                + " artwork_url TEXT, url TEXT, asset_url TEXT, playable INTEGER)");
        db.execSQL("CREATE TABLE provider_media_item (provider_id INTEGER NOT NULL,"
                + " position INTEGER NOT NULL, media_item_id INTEGER NOT NULL, PRIMARY KEY (provider_id, position))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS provider_media_item");
        db.execSQL("DROP TABLE IF EXISTS media_item");
        onCreate(db);
    }
}
