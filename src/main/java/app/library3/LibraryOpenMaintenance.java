package app.library3;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.MetaDao;
import com.jalvirix.librarydb.db.PendingChanges;

import kotlin.Unit;

import folders.FolderBackfill;

import java.util.List;

import playevents.PlayEventPruner;

import kotlin.jvm.internal.Ref;

import kotlin.ranges.RangesKt;

/**
 * Maintenance run when the library store is opened.
 *
 * The two one-shot rules each have their own meta marker
 * (`remote_cover_rule` / `duplicate_slot_rule`), written in the same transaction as
 * the rule's work, so a rule that did not complete runs again at the next open.
 */
public final class LibraryOpenMaintenance {
    public static final LibraryOpenMaintenance INSTANCE = new LibraryOpenMaintenance();

    private LibraryOpenMaintenance() {
    }

    /**
     * Runs recompute passes, one transaction each, until a pass reports no work or
     * nothing is pending. While the pending count drops, each pass gets
     * {@code minDelayMs} (at least 1); otherwise the value doubles, capped at 5000,
     * and the loop stops once the cap has been reached. Returns the number of passes.
     */
    public int runRecomputePasses(LibraryStore store, long minDelayMs) {
        Intrinsics.checkNotNullParameter(store, "store");
        // With nothing pending, return 0 before building a repository or opening a transaction.
        int before = store.database().metaDao().count();
        if (before == 0)
            return 0;
        TrackRepository repository = new TrackRepository(store);
        Ref.LongRef delay = new Ref.LongRef();
        // The delay is kept in a mutable holder because the transaction lambda reads its current
        // value on every pass.
        delay.element = RangesKt.coerceAtLeast(minDelayMs, 1L);
        int passes = 0;
        while (true) {
            passes++;
            boolean dirty = (Boolean) store.writer().execute(tx -> runRecentRefresh(repository, delay, (PendingChanges) tx));
            int after = store.database().metaDao().count();
            if (!dirty || after == 0)
                return passes;
            // Any drop in the pending count resets the delay to its minimum; a pass with no drop
            // doubles it instead.
            if (after < before) {
                delay.element = RangesKt.coerceAtLeast(minDelayMs, 1L);
            } else {
                Ref.LongRef longRef = delay;
                // The check comes before doubling, so a stalled loop ends only after a pass has
                // already run at 5000 or more.
                if (longRef.element >= 5000L)
                    return passes;
                longRef.element = RangesKt.coerceAtMost(delay.element * 2, 5000L);
            }
            // Progress is measured against the previous pass, not the count at entry.
            before = after;
        }
    }

    /**
     * The open-time maintenance batch. Each step is independently best-effort: a
     * failed step is logged and retried at the next open.
     */
    public void performMaintenance(LibraryStore store) {
        Intrinsics.checkNotNullParameter(store, "store");
        // Each step has its own try, so one failure never skips the steps after it.
        try {
            LibrarySortKeys.upgradeSortKeysDefault(LibrarySortKeys.INSTANCE, store, 0, 2, null);
        } catch (Throwable t) {
            Log.w("LibraryOpenMaint", "sort key upgrade" + " failed; retried at next open", t);
        }
        try {
            MetaDao meta = store.database().metaDao();
            Long findValue = meta.findValue("remote_cover_rule");
            // A missing marker reads as 0, so the rule runs.
            long done = findValue != null ? findValue.longValue() : 0L;
            if (done < 1L)
                store.writer().execute(tx -> applyRemoteCoverRule(meta, store, (PendingChanges) tx));
        } catch (Throwable t) {
            Log.w("LibraryOpenMaint", "remote cover rule" + " failed; retried at next open", t);
        }
        try {
            MetaDao meta = store.database().metaDao();
            Long findValue = meta.findValue("duplicate_slot_rule");
            long done = findValue != null ? findValue.longValue() : 0L;
            if (done < 1L)
                store.writer().execute(tx -> applyDuplicateSlotRule(meta, store, (PendingChanges) tx));
        } catch (Throwable t) {
            Log.w("LibraryOpenMaint", "duplicate slot rule" + " failed; retried at next open", t);
        }
        try {
            // The recompute passes come after both rules, so URIs they mark are already pending
            // when the passes start.
            int passes = runRecomputePasses(store, 80L);
            if (passes > 0)
                Log.i("LibraryOpenMaint", "resumed a pending rebuild (" + passes + " passes)");
        } catch (Throwable t) {
            Log.w("LibraryOpenMaint", "pending recompute" + " failed; retried at next open", t);
        }
        try {
            int deleted = PlayEventPruner.Companion.prune(store);
            if (deleted > 0)
                Log.i("LibraryOpenMaint", "pruned " + deleted + " old play events");
        } catch (Throwable t) {
            Log.w("LibraryOpenMaint", "play_event prune" + " failed; retried at next open", t);
        }
        try {
            int filled = FolderBackfill.INSTANCE.backfill(store);
            if (filled > 0)
                Log.i("LibraryOpenMaint", "filled the folder of " + filled + " rows");
        } catch (Throwable t) {
            Log.w("LibraryOpenMaint", "folder backfill" + " failed; retried at next open", t);
        }
    }

    /**
     * Runs {@link #performMaintenance} on a daemon thread.
     */
    public void startMaintenance(LibraryStore store) {
        Intrinsics.checkNotNullParameter(store, "store");
        Thread thread = new Thread(() -> runMaintenance(store), "librarydb-open-maint");
        // As a daemon the thread does not keep the process alive; an interrupted step reruns at
        // the next open.
        thread.setDaemon(true);
        thread.start();
    }

    private static final void runMaintenance(LibraryStore store) {
        INSTANCE.performMaintenance(store);
    }

    private static final Unit applyDuplicateSlotRule(MetaDao meta, LibraryStore store, PendingChanges tx) {
        // tx is only checked; the writes go through meta.
        Intrinsics.checkNotNullParameter(tx, "<unused var>");
        List<String> visibleUris = store.database().trackDao().duplicateAlbumTitleKeys();
        meta.markRecompute("album_title", visibleUris);
        // The marker is written last and in the same transaction as the marking, so a failed run
        // leaves it unset and the rule repeats.
        meta.setValue("duplicate_slot_rule", 1L);
        return Unit.INSTANCE;
    }

    private static final Unit applyRemoteCoverRule(MetaDao meta, LibraryStore store, PendingChanges tx) {
        Intrinsics.checkNotNullParameter(tx, "<unused var>");
        List<String> cloudUris = store.database().trackDao().getAllArtists();
        meta.markRecompute("album_title", cloudUris);
        meta.setValue("remote_cover_rule", 1L);
        return Unit.INSTANCE;
    }

    private static final boolean runRecentRefresh(TrackRepository repository, Ref.LongRef delay, PendingChanges tx) {
        Intrinsics.checkNotNullParameter(tx, "tx");
        return repository.refreshRecentTracks(tx, delay.element);
    }
}
