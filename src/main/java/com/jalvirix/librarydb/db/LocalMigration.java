/*
 * Records whether a one-time local migration has run by storing a positive timestamp under the
 * meta key "local_migration_done". Readers treat a missing or non-positive value as not done. The
 * writer path rereads the marker inside a write transaction before setting it.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/** One-shot local migration marker kept in the meta table (idempotent). */
public final class LocalMigration {
    public static final LocalMigration INSTANCE = new LocalMigration();

    private LocalMigration() {
    }

    public final boolean isMigrationDone(LibraryStore store) {
        Intrinsics.checkNotNullParameter(store, "store");
        Long findValue = store.database().metaDao().findValue("local_migration_done");
        return (findValue != null ? findValue.longValue() : 0L) > 0L;
    }

    public final boolean runMigrationOnce(final LibraryStore store, final long doneAt) {
        Intrinsics.checkNotNullParameter(store, "store");
        // The writer runs tryMarkMigrated and returns its Boolean, which is true only for the call
        // that actually set the marker.
        return (Boolean) store.writer().execute(tx -> tryMarkMigrated(doneAt, (PendingChanges) tx));
    }

    private static final boolean tryMarkMigrated(long doneAt, PendingChanges tx) {
        Intrinsics.checkNotNullParameter(tx, "tx");
        MetaDao metaDao = tx.getDb().metaDao();
        Long findValue = metaDao.findValue("local_migration_done");
        if ((findValue != null ? findValue.longValue() : 0L) > 0L) {
            return false;
        }
        // Clamps the value to at least 1 so the stored marker always reads as done; a doneAt of 0
        // would otherwise store 0 and leave the marker looking unset.
        metaDao.setValue("local_migration_done", RangesKt.coerceAtLeast(doneAt, 1L));
        tx.markInvalidateAll();
        return true;
    }

    public final Long migrationDoneAt(LibraryStore store) {
        Intrinsics.checkNotNullParameter(store, "store");
        Long value = store.database().metaDao().findValue("local_migration_done");
        if (value != null && value.longValue() > 0L) {
            return value;
        }
        return null;
    }
}
