/*
 * Room database for the library, exposing one abstract accessor per DAO that Room implements, and
 * a companion that opens the database from a file. open configures write-ahead logging, a callback
 * run on each open, a custom open-helper factory and all schema migrations before building.
 */
package com.jalvirix.librarydb.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LibraryDatabase extends RoomDatabase {
    /**
     * Ten seconds, the same value the open callback sets as the SQLite busy_timeout.
     */
    public static final int BUSY_TIMEOUT_MS = 10000;
    public static final Companion Companion = new Companion(null);

    public abstract AudiobookDao audiobookDao();

    public abstract AutoDao autoDao();

    public abstract BrowseDao browseDao();

    public abstract FastReadDao fastReadDao();

    public abstract HistoryDao historyDao();

    public abstract MetaDao metaDao();

    public abstract PlaylistDao playlistDao();

    public abstract ScanDao scanDao();

    public abstract SourceDao sourceDao();

    public abstract SyncDao syncDao();

    public abstract TrackDao trackDao();

    public abstract UserDao userDao();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Opens (or creates) the database stored at [file]. */
        public final LibraryDatabase open(Context context, File file, boolean allowMainThread) throws NoSuchMethodException,
                InvocationTargetException {
            // The database name is the file's absolute path, so Room opens it at that exact
            // location rather than in the app's database directory.
            RoomDatabase.Builder builder = Room.databaseBuilder(context, LibraryDatabase.class, file.getAbsolutePath())
                    .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                    .addCallback(new LibraryDatabaseCallback());
            builder.openHelperFactory(DatabaseHelpers.INSTANCE.getOpenHelperFactory());
            Migration[] migrations = DatabaseSchema.INSTANCE.getMigrations();
            // Copies the migrations into a fresh array for the varargs call.
            builder.addMigrations(Arrays.copyOf(migrations, migrations.length));
            // Main-thread queries stay disallowed unless the caller opts in.
            if (allowMainThread) {
                builder.allowMainThreadQueries();
            }
            return (LibraryDatabase) builder.build();
        }
    }
}
