package app.library3;

import android.util.Log;

import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.PendingChanges;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

/**
 * One-time upgrade of stored sort keys to version 2. When the stored sort-key version is not 2,
 * the tracks are walked in cursor-based batches, refreshed, and the version is stamped.
 */
public final class LibrarySortKeys {

    public static final LibrarySortKeys INSTANCE = new LibrarySortKeys();

    private LibrarySortKeys() {}

    /** @return the number of batches processed this run (0 when there is nothing to do). */
    public static int upgradeSortKeysDefault(LibrarySortKeys sortKeys, LibraryStore store, int maxIterations, int mask, Object marker) {
        // maxIterations is passed on as batchSize; a mask with 2 set replaces it with 500.
        return sortKeys.upgradeSortKeys(store, (mask & 2) != 0 ? 500 : maxIterations);
    }

    /** The version is stamped only when the whole cursor walk completed. */
    public final int upgradeSortKeys(LibraryStore store, int batchSize) {
        Intrinsics.checkNotNullParameter(store, "store");
        if (!needsSortKeyUpgrade(store)) return 0;

        TrackRepository repository = new TrackRepository(store);
        // An empty cursor starts the walk before the first id. The walk stops when
        // findTrackIdAfter returns null, and batches counts the steps taken.
        String cursor = "";
        int batches = 0;
        while (true) {
            String fromId = cursor;
            String nextCursor = repository.findTrackIdAfter(fromId, batchSize);
            if (nextCursor == null) break;
            cursor = nextCursor;
            batches++;
        }

        // Each refresh runs in its own transaction and repeats until processBatch returns false.
        while (
            ((Boolean) store.writer().execute((PendingChanges tx) -> processBatch(repository, tx))).booleanValue()
        ) {
        }

        // The version is written in a separate transaction after both loops. If the process stops
        // earlier, the next run still sees the old version and repeats the whole upgrade.
        store.writer().execute(LibrarySortKeys::markSortKeyVersion);
        Log.i("LibrarySortKeys", "sort keys upgraded to v2 (" + batches + " batches)");
        // The returned count is the number of cursor steps, not the number of refresh
        // transactions.
        return batches;
    }

    /** @return true when the stored sort-key version is not 2. */
    public final boolean needsSortKeyUpgrade(LibraryStore store) {
        Intrinsics.checkNotNullParameter(store, "store");
        Long version = store.database().metaDao().findValue("sort_key_version");
        // A missing value counts as 0, so a database that never stored a version needs the
        // upgrade. Any value other than 2, higher or lower, also triggers it.
        long foundVersion = version != null ? version.longValue() : 0L;
        return foundVersion != 2L;
    }

    private static final boolean processBatch(TrackRepository trackRepository, PendingChanges transaction) {
        Intrinsics.checkNotNullParameter(transaction, "tx");
        return trackRepository.refreshRecentTracks(transaction, 80L);
    }

    private static final Unit markSortKeyVersion(PendingChanges transaction) {
        Intrinsics.checkNotNullParameter(transaction, "tx");
        transaction.getDb().metaDao().setValue(
            "sort_key_version",
            2L);
        return Unit.INSTANCE;
    }
}
