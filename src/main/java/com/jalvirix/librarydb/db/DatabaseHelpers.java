package com.jalvirix.librarydb.db;

import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import kotlin.io.FilesKt;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DatabaseHelpers {
    public static final DatabaseHelpers INSTANCE = new DatabaseHelpers();
    // Ignores corruption reports, so the database file is left where it is.
    private static final DatabaseErrorHandler errorHandler = (db) -> onCorrupt(db);
    /**
     * Each create call goes through createOpenHelper, so every helper this factory builds has its
     * onCorruption callback swallowed by DelegatingOpenCallback.
     */
    private static final SupportSQLiteOpenHelper.Factory openHelperFactory = (cfg) -> createOpenHelper(cfg);

    private DatabaseHelpers() {
    }

    private static final void onCorrupt(SQLiteDatabase it) {
    }

    /**
     * Copies the name, no-backup-directory flag and data-loss-on-recovery flag from cfg into a new
     * framework configuration, then lets the framework factory build the helper.
     */
    private static final SupportSQLiteOpenHelper createOpenHelper(SupportSQLiteOpenHelper.Configuration cfg) {
        Intrinsics.checkNotNullParameter(cfg, "cfg");
        // Same configuration, but with the callback wrapped in a DelegatingOpenCallback.
        SupportSQLiteOpenHelper.Callback realCallback = cfg.callback;
        // The wrapper reuses the original callback's version, so the framework's choice among
        // onCreate, onUpgrade and onDowngrade is the same as it would be for the original
        // callback.
        DelegatingOpenCallback callback = new DelegatingOpenCallback(realCallback, realCallback.version);
        FrameworkSQLiteOpenHelperFactory delegate = new FrameworkSQLiteOpenHelperFactory();
        SupportSQLiteOpenHelper.Configuration framework = SupportSQLiteOpenHelper.Configuration.builder(cfg.context)
                .name(cfg.name)
                .callback(callback)
                .noBackupDirectory(cfg.useNoBackupDirectory)
                .allowDataLossOnRecovery(cfg.allowDataLossOnRecovery)
                .build();
        return delegate.create(framework);
    }

    /**
     * Path of the State file, formed by appending .state, so app.db maps to app.db.state.
     */
    private final File stateFile(File dbFile) {
        return new File(dbFile.getPath() + ".state");
    }

    /**
     * Fills in defaults before delegating to setAside on helpers. A set 2 bit in mask replaces
     * epochMillis with the current time, and a set 4 bit replaces rename with File.renameTo.
     * marker is not read.
     */
    public static File setAside$default(DatabaseHelpers helpers, File file, long epochMillis, Function2 rename, int mask, Object marker) throws IOException {
        if ((mask & 2) != 0) {
            epochMillis = System.currentTimeMillis();
        }
        if ((mask & 4) != 0) {
            rename = (from, to) -> renameFile((File) from, (File) to);
        }
        return helpers.setAside(file, epochMillis, rename);
    }

    private static final boolean renameFile(File from, File to) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        return from.renameTo(to);
    }

    /**
     * Moves every existing file among <db>-wal, <db>-shm, <db>-journal and <db> to the same name
     * plus .corrupt-<epochMillis>, and returns the stamped main path even when the main file did
     * not exist. For example, with epochMillis 1000, app.db-wal becomes app.db-wal.corrupt-1000
     * and the result is app.db.corrupt-1000. The main file comes last, so an IOException thrown
     * partway leaves it in place.
     */
    public final File setAside(File dbFile, long epochMillis, Function2 rename) throws IOException {
        Intrinsics.checkNotNullParameter(dbFile, "file");
        Intrinsics.checkNotNullParameter(rename, "rename");
        String stamp = ".corrupt-" + epochMillis;
        for (String suffix : (List<String>) kotlin.collections.CollectionsKt.listOf(new String[]{"-wal", "-shm", "-journal", ""})) {
            File sidecar = new File(dbFile.getPath() + suffix);
            if (sidecar.exists()) {
                File target = new File(dbFile.getPath() + suffix + stamp);
                // When rename returns false, the file is copied, overwriting any existing target,
                // and then checked and removed.
                if (!((Boolean) rename.invoke(sidecar, target)).booleanValue()) {
                    try {
                        FilesKt.copyTo(sidecar, target, true, 8192);
                    } catch (Exception e) {
                        // Removes any partial copy before reporting, so no half-written target is
                        // left.
                        target.delete();
                        throw new IOException("cannot set aside " + sidecar.getName() + ": rename and copy failed", e);
                    }
                    // Matching length is the only completeness test. A copy with a different
                    // length is deleted and the call fails.
                    if (target.length() != sidecar.length()) {
                        target.delete();
                        throw new IOException("cannot set aside " + sidecar.getName() + ": copy is incomplete");
                    }
                    // The target copy is kept here, but the call fails, so the caller knows the
                    // original is still in place.
                    if (!sidecar.delete()) {
                        throw new IOException("cannot set aside " + sidecar.getName() + ": copied, but the original cannot be removed");
                    }
                }
            }
        }
        return new File(dbFile.getPath() + stamp);
    }

    /**
     * Returns null when the state file is missing or when any exception occurs while reading it. A
     * missing or non-numeric value falls back to opening false, checkedAt 0 and checkedVersion -1.
     */
    public final State readState(File dbFile) {
        Intrinsics.checkNotNullParameter(dbFile, "dbFile");
        try {
            File file = stateFile(dbFile);
            if (!file.exists()) {
                return null;
            }
            Properties props = new Properties();
            // closeFinally closes the stream even when load throws, and it passes the load error
            // along so that a close failure does not replace it.
            FileInputStream stream = new FileInputStream(file);
            Throwable loadError = null;
            try {
                props.load(stream);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            } catch (Throwable e) {
                loadError = e;
                throw e;
            } finally {
                kotlin.io.CloseableKt.closeFinally(stream, loadError);
            }
            // Only the exact text 1 counts as opening. Any other text, or a missing key, gives
            // false.
            boolean opening = Intrinsics.areEqual(props.getProperty("opening"), "1");
            String prop = props.getProperty("checkedAt");
            Long l = prop != null ? StringsKt.toLongOrNull(prop) : null;
            long checkedAt = l != null ? l.longValue() : 0L;
            String prop2 = props.getProperty("checkedVersion");
            Long l2 = prop2 != null ? StringsKt.toLongOrNull(prop2) : null;
            // The -1 default differs from any non-negative integrityVersion, so a file without a
            // version makes CheckPolicy.shouldCheck ask for a check.
            long checkedVersion = l2 != null ? l2.longValue() : -1L;
            return new State(opening, checkedAt, checkedVersion);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes opening as 1 or 0, and the two longs as decimal text, into <db>.state.tmp, then
     * renames that file onto <db>.state, so a reader sees either the whole old file or the whole
     * new one. If the rename fails, the temp file is copied over the target instead. Any exception
     * is swallowed.
     */
    public final void writeState(File dbFile, State state) {
        Intrinsics.checkNotNullParameter(dbFile, "dbFile");
        Intrinsics.checkNotNullParameter(state, "state");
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
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
            } catch (Throwable e) {
                storeError = e;
                throw e;
            } finally {
                kotlin.io.CloseableKt.closeFinally(stream, storeError);
            }
            if (!tmp.renameTo(stateFile(dbFile))) {
                FilesKt.copyTo(tmp, stateFile(dbFile), true, 8192);
                tmp.delete();
            }
        } catch (Exception e) {
            // Writing the state file is best effort; failures are ignored.
        }
    }

    /**
     * A missing file counts as HEALTHY. Otherwise the file is opened read-only with the no-op
     * error handler. A first row of ok, in any letter case, gives HEALTHY, and another first row
     * or no row at all gives CORRUPT. A corruption exception gives CORRUPT, any other
     * SQLiteException gives IO_ERROR, and non-SQLite exceptions propagate.
     */
    public final Health checkHealth(File dbFile) {
        Intrinsics.checkNotNullParameter(dbFile, "file");
        if (!dbFile.exists()) {
            return Health.HEALTHY;
        }
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY, errorHandler);
            Throwable dbError = null;
            try {
                Cursor cursor = db.rawQuery("PRAGMA quick_check", (String[]) null);
                Throwable cursorError = null;
                Health health;
                try {
                    // quick_check returns a single row reading ok when it finds no problems;
                    // otherwise its rows describe the problems found.
                    health = (cursor.moveToFirst() && StringsKt.equals(cursor.getString(0), "ok", true)) ? Health.HEALTHY : Health.CORRUPT;
                } catch (Throwable e) {
                    cursorError = e;
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(cursor, cursorError);
                }
                return health;
            } catch (Throwable e) {
                dbError = e;
                throw e;
            } finally {
                kotlin.io.CloseableKt.closeFinally(db, dbError);
            }
        } catch (SQLiteDatabaseCorruptException e) {
            return Health.CORRUPT;
        } catch (SQLiteException e2) {
            return Health.IO_ERROR;
        }
    }

    public final SupportSQLiteOpenHelper.Factory getOpenHelperFactory() {
        return openHelperFactory;
    }

    public enum Health {
        HEALTHY,
        CORRUPT,
        IO_ERROR;

        private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    /**
     * Value held in the state file and compared field by field. opening or a changed
     * checkedVersion forces a check, and checkedAt is measured against the now passed to
     * shouldCheck.
     */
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
         * When mask has its 1 bit set, the maxAgeMs argument is ignored and 1,209,600,000 ms is
         * used, which is 14 × 86,400,000 ms.
         */
        public CheckPolicy(long maxAgeMs, int mask, DefaultConstructorMarker marker) {
            // Defaults to 14 days.
            this((mask & 1) != 0 ? 1209600000L : maxAgeMs);
        }

        /**
         * Never checks outside a scan. During a scan it checks when there is no state, when
         * opening is set, when the version differs, or when the last check is at least maxAgeMs
         * old. For example, with the default, checkedAt 0 and now 1,209,600,000 give an age equal
         * to maxAgeMs, so a check runs; one millisecond earlier it does not.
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
            // A negative age means checkedAt lies after now, for example after the clock moved
            // back, and that also forces a check.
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
