/*
 * Room callback that, on every open, sets a ten-second busy timeout and ensures the revision
 * counter rows exist in meta.
 */
package com.jalvirix.librarydb.db;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

/** Sets the busy timeout and seeds the revision counters in meta. */
public final class LibraryDatabaseCallback extends RoomDatabase.Callback {
    LibraryDatabaseCallback() {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        db.query("PRAGMA busy_timeout = 10000").close();
        // INSERT OR IGNORE leaves existing values alone, so only missing keys start at 0.
        db.execSQL("INSERT OR IGNORE INTO meta(`key`, value) VALUES ('library_revision', 0), ('content_revision', 0), ('sort_key_version', 0), ('user_data_revision', 0), ('secondary_backup_revision', 0), ('secondary_backup_at', 0)");
    }
}
