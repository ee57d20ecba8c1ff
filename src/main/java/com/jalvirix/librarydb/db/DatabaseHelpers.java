package com.jalvirix.librarydb.db;

import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import b9.q_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import kotlin.io.FilesKt;

import app.db.d_2;

import s3.h_2;

import s8.p_2;

import t8.g_2;
import t8.l_2;

/**
 * Database helpers: moving a damaged file aside, a properties file that records check state, a
 * quick integrity check and the open-helper factory.
 */
public final class DatabaseHelpers {
    public static final DatabaseHelpers INSTANCE = new DatabaseHelpers();
    // Ignores corruption reports, so the database file is left where it is.
    private static final DatabaseErrorHandler errorHandler = (db) -> onCorrupt(db);
    private static final d_2.c_2 openHelperFactory = (cfg) -> createOpenHelper(cfg);

    private DatabaseHelpers() {
    }

    private static final void onCorrupt(SQLiteDatabase it) {
    }

    private static final d_2 createOpenHelper(d_2.b_2 cfg) {
        l_2.h(cfg, "cfg");
        // Same configuration, but with the callback wrapped in a DelegatingOpenCallback.
        d_2.a_2 realCallback = cfg.c;
        DelegatingOpenCallback callback = new DelegatingOpenCallback(realCallback, realCallback.a);
        h_2 delegate = new h_2();
        d_2.b_2 framework = d_2.b_2.f.a(cfg.a)
                .d(cfg.b)
                .c(callback)
                .e(cfg.d)
                .a(cfg.e)
                .b();
        return delegate.a(framework);
    }

    private final File stateFile(File dbFile) {
        return new File(dbFile.getPath() + ".state");
    }

    /**
     * Mask bit 2 replaces epochMillis with the current time and bit 4 replaces rename with
     * File.renameTo; mask 6 defaults both.
     */
    public static File setAside$default(DatabaseHelpers helpers, File file, long epochMillis, p_2 rename, int mask, Object marker) throws IOException {
        if ((mask & 2) != 0) {
            epochMillis = System.currentTimeMillis();
        }
        if ((mask & 4) != 0) {
            rename = (from, to) -> renameFile((File) from, (File) to);
        }
        return helpers.setAside(file, epochMillis, rename);
    }

    private static final boolean renameFile(File from, File to) {
        l_2.h(from, "from");
        l_2.h(to, "to");
        return from.renameTo(to);
    }

    /**
     * Moves the database and its -wal, -shm and -journal files to names ending in
     * ".corrupt-<epochMillis>". Files that don't exist are skipped. The returned main-file path is
     * given even if the main file was absent.
     */
    public final File setAside(File dbFile, long epochMillis, p_2 rename) throws IOException {
        l_2.h(dbFile, "file");
        l_2.h(rename, "rename");
        // With epochMillis 42, lib.db-wal becomes lib.db-wal.corrupt-42.
        String stamp = ".corrupt-" + epochMillis;
        // The main file (empty suffix) comes last, so a failure on any sidecar throws before the
        // database file itself has moved.
        for (String suffix : (List<String>) f8.p_2.m(new String[]{"-wal", "-shm", "-journal", ""})) {
            File sidecar = new File(dbFile.getPath() + suffix);
            if (sidecar.exists()) {
                File target = new File(dbFile.getPath() + suffix + stamp);
                if (!((Boolean) rename.invoke(sidecar, target)).booleanValue()) {
                    try {
                        // When rename fails, copy with overwrite and then remove the original. A
                        // failed or size-mismatched copy is deleted before throwing.
                        FilesKt.copyTo$default(sidecar, target, true, 0, 4, null);
                    } catch (Exception e) {
                        target.delete();
                        throw new IOException("cannot set aside " + sidecar.getName() + ": rename and copy failed", e);
                    }
                    if (target.length() != sidecar.length()) {
                        target.delete();
                        throw new IOException("cannot set aside " + sidecar.getName() + ": copy is incomplete");
                    }
                    // If the original cannot be removed, the complete copy is kept and the
                    // original stays in place.
                    if (!sidecar.delete()) {
                        throw new IOException("cannot set aside " + sidecar.getName() + ": copied, but the original cannot be removed");
                    }
                }
            }
        }
        return new File(dbFile.getPath() + stamp);
    }

    /**
     * Returns null when the state file is missing or cannot be read. A missing checkedAt reads as
     * 0 and a missing checkedVersion as -1. opening is true only for the exact value "1".
     */
    public final State readState(File dbFile) {
        l_2.h(dbFile, "dbFile");
        try {
            File file = stateFile(dbFile);
            if (!file.exists()) {
                return null;
            }
            Properties props = new Properties();
            FileInputStream stream = new FileInputStream(file);
            Throwable loadError = null;
            try {
                props.load(stream);
                e8.q_2 unit = e8.q_2.a;
            } catch (Throwable e) {
                loadError = e;
                throw e;
            } finally {
                p8.b_2.a(stream, loadError);
            }
            boolean opening = l_2.d(props.getProperty("opening"), "1");
            String prop = props.getProperty("checkedAt");
            Long l = prop != null ? q_2.u(prop) : null;
            long checkedAt = l != null ? l.longValue() : 0L;
            String prop2 = props.getProperty("checkedVersion");
            Long l2 = prop2 != null ? q_2.u(prop2) : null;
            long checkedVersion = l2 != null ? l2.longValue() : -1L;
            return new State(opening, checkedAt, checkedVersion);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes to .state.tmp and renames it over the state file, so a successful rename replaces the
     * old file whole. If the rename fails, the temp file is copied over it and deleted.
     */
    public final void writeState(File dbFile, State state) {
        l_2.h(dbFile, "dbFile");
        l_2.h(state, "state");
        try {
            File tmp = new File(dbFile.getPath() + ".state.tmp");
            Properties props = new Properties();
            props.setProperty("opening", state.isOpening() ? "1" : "0");
            props.setProperty("checkedAt", String.valueOf(state.getCheckedAt()));
            props.setProperty("checkedVersion", String.valueOf(state.getCheckedVersion()));
            FileOutputStream stream = new FileOutputStream(tmp);
            Throwable storeError = null;
            try {
                props.store(stream, null);
                e8.q_2 unit = e8.q_2.a;
            } catch (Throwable e) {
                storeError = e;
                throw e;
            } finally {
                p8.b_2.a(stream, storeError);
            }
            if (!tmp.renameTo(stateFile(dbFile))) {
                FilesKt.copyTo$default(tmp, stateFile(dbFile), true, 0, 4, null);
                tmp.delete();
            }
        } catch (Exception e) {
            // Writing the state file is best effort; failures are ignored.
        }
    }

    public final Health checkHealth(File dbFile) {
        l_2.h(dbFile, "file");
        if (!dbFile.exists()) {
            return Health.HEALTHY;
        }
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, 536870912, errorHandler);
            Throwable dbError = null;
            try {
                Cursor cursor = db.rawQuery("PRAGMA quick_check", (String[]) null);
                Throwable cursorError = null;
                Health health;
                try {
                    health = (cursor.moveToFirst() && q_2.A(cursor.getString(0), "ok", true)) ? Health.HEALTHY : Health.CORRUPT;
                } catch (Throwable e) {
                    cursorError = e;
                    throw e;
                } finally {
                    p8.b_2.a(cursor, cursorError);
                }
                return health;
            } catch (Throwable e) {
                dbError = e;
                throw e;
            } finally {
                p8.b_2.a(db, dbError);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            return Health.CORRUPT;
        } catch (SQLiteException e2) {
            return Health.IO_ERROR;
        }
    }

    public final d_2.c_2 getOpenHelperFactory() {
        return openHelperFactory;
    }

    public enum Health {
        HEALTHY,
        CORRUPT,
        IO_ERROR;

        private static final l8.a_2 entries = l8.b_2.a(values());
    }

    public static final class State {
        private final long checkedAt;
        private final long checkedVersion;
        private final boolean opening;

        public State(boolean opening, long checkedAt, long checkedVersion) {
            this.opening = opening;
            this.checkedAt = checkedAt;
            this.checkedVersion = checkedVersion;
        }

        public final long getCheckedAt() {
            return this.checkedAt;
        }

        public final long getCheckedVersion() {
            return this.checkedVersion;
        }

        public final boolean isOpening() {
            return this.opening;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof State)) {
                return false;
            }
            State other = (State) obj;
            if (this.opening != other.opening) {
                return false;
            }
            if (this.checkedAt != other.checkedAt) {
                return false;
            }
            return this.checkedVersion == other.checkedVersion;
        }

        @Override
        public int hashCode() {
            return (Boolean.hashCode(this.opening) * 31 + Long.hashCode(this.checkedAt)) * 31 + Long.hashCode(this.checkedVersion);
        }

        @Override
        public String toString() {
            return "State(opening=" + this.opening + ", checkedAt=" + this.checkedAt + ", checkedVersion=" + this.checkedVersion + ")";
        }
    }

    public static final class CheckPolicy {
        private final long maxAgeMs;

        public CheckPolicy(long maxAgeMs) {
            this.maxAgeMs = maxAgeMs;
        }

        /**
         * Mask bit 1 selects the default: 14 × 86 400 000 ms = 1 209 600 000 ms.
         */
        public CheckPolicy(long maxAgeMs, int mask, g_2 marker) {
            // Defaults to 14 days.
            this((mask & 1) != 0 ? 1209600000L : maxAgeMs);
        }

        /**
         * A check runs only during a scan. It then runs when there is no state, the state still
         * says opening, it was checked for another integrityVersion, or it is too old.
         */
        public final boolean shouldCheck(boolean isScan, State state, long integrityVersion, long now) {
            if (!isScan) {
                return false;
            }
            if (state == null) {
                return true;
            }
            if (state.isOpening()) {
                return true;
            }
            if (state.getCheckedVersion() != integrityVersion) {
                return true;
            }
            long age = now - state.getCheckedAt();
            // The age test is inclusive: with the default, checkedAt 0 and now 1 209 600 000 gives
            // true. A negative age, with checkedAt after now, also forces a check.
            return age < 0 || age >= this.maxAgeMs;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CheckPolicy)) {
                return false;
            }
            CheckPolicy other = (CheckPolicy) obj;
            return this.maxAgeMs == other.maxAgeMs;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(this.maxAgeMs);
        }

        @Override
        public String toString() {
            return "CheckPolicy(maxAgeMs=" + this.maxAgeMs + ")";
        }
    }
}
