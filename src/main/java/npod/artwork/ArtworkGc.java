/*
 * Finds artwork files on disk that no library record still needs and deletes them, along with
 * their thumbnails and stale temp files. runGcIfDue reads the last run time from the meta table,
 * asks GcPolicy whether a sweep is due, calls runGc, and then records the new time in a
 * transaction of its own. runGc lists the top-level directory and collects expired hash-named
 * files that are not in the eligible set. It removes them in batches, each inside a store
 * transaction that also drops the matching artwork row. The thumbnails of each removed hash
 * follow, and then a separate pass walks the thumbs tree. Every time check goes through the
 * injected clock function.
 */
package npod.artwork;

import android.util.Log;

import app.media.scan.EligibilityCheck;

import kotlin.text.StringsKt;

import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.PendingChanges;
import com.jalvirix.librarydb.db.SourceDao;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Garbage collection for the content-addressed artwork store. An artwork file is reclaimable when
 * its content hash is not in the eligible set (see [EligibilityCheck]) AND it has been unmodified
 * for [maxAgeMillis]. The age gate keeps the sweep safe against a concurrent rescan: a fresh store
 * write is younger than the window, so it is not mistaken for garbage.
 *
 * Two passes: the content files (`<dir>/<sha256>`) and the disk thumbnails
 * (`<dir>/thumbs/<px>/<sha256>`) — the latter includes thumbs whose content file is already gone.
 */
public final class ArtworkGc {
    /**
     * A single shared policy instance; isDue keeps no state, so one object serves every collector.
     */
    public static final GcPolicy POLICY = new GcPolicy(null);
    private final LibraryStore store2;
    private final File dir;
    /**
     * Returns the current time in milliseconds as a boxed Number; runGc reads it once per sweep,
     * while deleteExpired reads it again for each file.
     */
    private final Function0 clock;
    /**
     * Minimum time since last modification before a file may be deleted; isExpired compares it
     * with now minus lastModified.
     */
    private final long maxAgeMillis;
    /**
     * Number of candidate content files handled per transaction, and cancellation is checked only
     * between batches. It must be positive, since chunked rejects a non-positive size.
     */
    private final int batchSize;

    public ArtworkGc(
        LibraryStore store,
        File dir,
        Function0 clock2,
        long maxAgeMillis2,
        int batchSize2
    ) {
        super();
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(dir, "dir");
        Intrinsics.checkNotNullParameter(clock2, "clock");
        this.store2 = store;
        this.dir = dir;
        this.clock = clock2;
        this.maxAgeMillis = maxAgeMillis2;
        this.batchSize = batchSize2;
    }
    /**
     * Default-argument constructor in which each mask bit marks an omitted parameter. Bit 4
     * substitutes SystemClock2, bit 8 sets maxAgeMillis to 604800000 ms (seven days), and bit 16
     * sets the batch size to 200. Example: mask 24 keeps the given clock but uses both the
     * seven-day age and 200-file batches.
     */
    public ArtworkGc(LibraryStore store, File dir, Function0 clock, long maxAgeMillis, int batchSize, int mask, DefaultConstructorMarker marker) {
        this(store, dir, (mask & 4) != 0 ? SystemClock2.INSTANCE : clock, (mask & 8) != 0 ? 604800000L : maxAgeMillis, (mask & 16) != 0 ? 200 : batchSize);
    }

    /**
     * Counts from one sweep; skipped is true only when runGc returned before looking at any file.
     */
    public static final class GcResult {
        private final int covers;
        private final int thumbs;
        private final int temps;
        private final int rows;
        private final boolean skipped;

        public GcResult(int covers2, int thumbs2, int temps2, int rows2, boolean skipped2) {
            super();
            this.covers = covers2;
            this.thumbs = thumbs2;
            this.temps = temps2;
            this.rows = rows2;
            this.skipped = skipped2;
        }

        /**
         * Bits 1, 2, 4, 8 and 16 reset covers, thumbs, temps, rows and skipped to 0 or false. Mask
         * 15 therefore zeroes the four counts while keeping the given skipped flag.
         */
        public GcResult(int covers2, int thumbs2, int temps2, int rows2, boolean skipped2, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0 : covers2, (mask & 2) != 0 ? 0 : thumbs2, (mask & 4) != 0 ? 0 : temps2, (mask & 8) != 0 ? 0 : rows2, (mask & 16) != 0 ? false : skipped2);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof GcResult)) {
                return false;
            }
            GcResult gcResult = (GcResult) other;
            if (this.covers != gcResult.covers) {
                return false;
            }
            if (this.thumbs != gcResult.thumbs) {
                return false;
            }
            if (this.temps != gcResult.temps) {
                return false;
            }
            if (this.rows != gcResult.rows) {
                return false;
            }
            return this.skipped == gcResult.skipped;
        }

        public int hashCode() {
            // The usual 31-multiplier fold over all five fields, consistent with equals.
            return (((((((Integer.hashCode(this.covers) * 31) + Integer.hashCode(this.thumbs)) * 31) + Integer.hashCode(this.temps)) * 31) + Integer.hashCode(this.rows)) * 31) + Boolean.hashCode(this.skipped);
        }

        public String toString() {
            return "Result(covers=" + this.covers + ", thumbs=" + this.thumbs + ", temps=" + this.temps + ", rows=" + this.rows + ", skipped=" + this.skipped + ")";
        }
    }

    /**
     * Runs a sweep when due ([GcPolicy]); returns null when not due. After the sweep, stamps the
     * run time.
     */
    public final GcResult runGcIfDue(boolean manual, Function0 cancelled) {
        Intrinsics.checkNotNullParameter(cancelled, "cancelled");
        // A missing meta value counts as time 0, so elapsed equals the whole clock value and the
        // first call on a fresh store is due for any present-day clock.
        Long persistentStorage = this.store2.database().metaDao().findValue("artwork_gc_at");
        long last = persistentStorage != null ? persistentStorage.longValue() : 0;
        if (!ArtworkGc.POLICY.isDue(last, ((Number) this.clock.invoke()).longValue(), manual)) {
            return null;
        }
        GcResult result = runGc(cancelled);
        // The stamp is written after runGc returns, even when it skipped because of a missing
        // directory or no eligible rows, so a skipped check still defers the next one. If runGc
        // throws, no stamp is written and the next call tries again. The stamped time comes from a
        // fresh clock call, not the one used for isDue.
        this.store2.writer().execute(tx -> stampGcTime(this, (PendingChanges) tx));
        return result;
    }

    /**
     * Writes the current clock time, through the transaction's database, under the same meta key
     * that runGcIfDue reads.
     */
    private static final Unit stampGcTime(final ArtworkGc self, final PendingChanges tx) {
        Intrinsics.checkNotNullParameter(tx, "tx");
        tx.getDb().metaDao().setValue("artwork_gc_at", ((Number) self.clock.invoke()).longValue());
        return Unit.INSTANCE;
    }

    /** Sweeps unconditionally; [cancelled] is checked between batches. */
    public final GcResult runGc(final Function0 cancelled) {
        Intrinsics.checkNotNullParameter(cancelled, "cancelled");
        // Without the directory there is nothing to list, so the result is skipped with zero
        // counts (mask 15 keeps skipped true).
        if (!this.dir.isDirectory()) {
            return new GcResult(0, 0, 0, 0, true, 15, null);
        }
        // Nothing eligible at all: skip the sweep.
        int countEligible = EligibilityCheck.INSTANCE.countEligible(this.store2);
        if (countEligible == 0) {
            return new GcResult(0, 0, 0, 0, true, 15, null);
        }
        // One timestamp serves the whole top-level listing and the thumbs pass; deleteExpired
        // re-reads the clock for each file instead.
        final long now = ((Number) this.clock.invoke()).longValue();
        List<File> expired = new ArrayList<>();
        int temps = 0;
        // listFiles returns null when the path cannot be listed, which leaves expired empty and
        // temps at zero.
        File[] fileArrListFiles = this.dir.listFiles();
        if (fileArrListFiles != null) {
            int i = 0;
            int length = fileArrListFiles.length;
            while (i < length) {
                File file = fileArrListFiles[i];
                i++;
                if (file.isFile()) {
                    String name = file.getName();
                    Intrinsics.checkNotNull(name);
                    // Only names that match the 64-hex pattern count as content files; other names
                    // are left alone, apart from the temp-named case below.
                    if (ArtworkStore.util.isHash(name)) {
                        Intrinsics.checkNotNull(file);
                        // Expired content files are only collected here; their deletion waits for
                        // the batched transactions below.
                        if (isExpired(file, now)) {
                            expired.add(file);
                        }
                    } else if (StringsKt.contains(name, ".tmp", false)) {
                        // Leftover temp files are deleted once expired.
                        Intrinsics.checkNotNull(file);
                        // Temp files are removed directly, with no database work. A failed delete
                        // is not counted, and the file will be seen again on the next sweep.
                        if (isExpired(file, now) && file.delete()) {
                            temps++;
                        }
                    }
                }
            }
        }
        int rows = 0;
        int covers = 0;
        // Held in a Ref because the transaction lambda must increment it. It counts artwork rows
        // removed, separately from rows, which counts removed content files.
        Ref.IntRef deletedRows = new Ref.IntRef();
        if (!expired.isEmpty()) {
            // Eligibility is re-derived per batch inside the tx as well: a scan upserting this hash
            // later in the sweep is caught before its file is unlinked.
            List<File> expired2 = expired;
            // This snapshot only pre-filters the candidates so that batches carry fewer live
            // files; it is not the final check.
            HashSet eligible = EligibilityCheck.INSTANCE.eligibleNames(this.store2);
            Collection candidates = new ArrayList();
            for (File it : expired2) {
                if (!eligible.contains(it.getName())) {
                    candidates.add(it);
                }
            }
            Iterable filtered = (List) candidates;
            int size = this.batchSize;
            // Example: 450 candidates with batchSize 200 give batches of 200, 200 and 50, each in
            // its own transaction.
            List batches = CollectionsKt.chunked(filtered, size);
            for (List batch : (List<List>) batches) {
                // Checked before each batch, so a cancel takes effect at the next batch boundary
                // and leaves later candidates for a future sweep; the thumbs pass below still
                // runs.
                if (((Boolean) cancelled.invoke()).booleanValue()) {
                    break;
                }
                final List batch2 = batch;
                // Each batch commits on its own. The returned names are those whose content file
                // no longer exists, and only they get their thumbnails removed.
                List<String> hashes = (List) this.store2.writer().execute(tx -> deleteExpired(this, batch2, deletedRows, (PendingChanges) tx));
                rows += hashes.size();
                for (String deleted : hashes) {
                    Intrinsics.checkNotNullExpressionValue(deleted, "next(...)");
                    // covers accumulates the thumbnail files removed, across all sizes, for each
                    // deleted hash.
                    covers += deleteThumbs(deleted);
                }
            }
        }
        // The thumbs pass runs even after a cancel or when nothing expired, and its deletions are
        // added to the same total.
        int covers2 = covers + sweepThumbDirs(now);
        GcResult result = new GcResult(rows, covers2, temps, deletedRows.element, false, 16, null);
        // Logs only when the first three counts add up to more than zero, so a sweep that removed
        // nothing writes no log line.
        if (result.covers + result.thumbs + result.temps > 0) {
            Log.i("NpodArtworkGc", "artwork gc: " + result);
        }
        return result;
    }

    /**
     * Runs inside one transaction per batch and re-checks each file against a fresh eligible set
     * and a fresh clock reading, because the database and the time may have moved since runGc
     * collected it. A matching artwork row is deleted before the file, and deletedRows counts only
     * rows that existed. A file that is already gone counts as deleted, so its hash still reaches
     * deleteThumbs.
     */
    private static final ArrayList deleteExpired(final ArtworkGc self, final List batch, Ref.IntRef deletedRows, final PendingChanges tx) {
        Intrinsics.checkNotNullParameter(tx, "tx");
        HashSet eligible = EligibilityCheck.INSTANCE.eligibleNames(self.store2);
        SourceDao librarySources = tx.getDb().sourceDao();
        ArrayList<String> deleted = new ArrayList<>();
        for (File file : (List<File>) batch) {
            String name = file.getName();
            if (!eligible.contains(name) && self.isExpired(file, ((Number) self.clock.invoke()).longValue())) {
                Intrinsics.checkNotNull(name);
                if (librarySources.artwork(name) != null) {
                    librarySources.deleteArtwork(name);
                    deletedRows.element++;
                }
                // A file that survives deletion is left for the next sweep.
                if (file.delete() || !file.exists()) {
                    deleted.add(name);
                }
            }
        }
        return deleted;
    }

    /**
     * Example: with maxAgeMillis of seven days, a file modified eight days before now is expired.
     * lastModified returns 0 for a missing file or on error, so such files never expire, and a
     * modification time later than now gives a negative age and false.
     */
    private final boolean isExpired(File file, long now) {
        long modified = file.lastModified();
        return modified > 0 && now - modified >= this.maxAgeMillis;
    }

    /**
     * The thumbnail pass. An expired temp is deleted; an expired thumb whose content file is gone
     * is deleted unless its hash is still eligible. Thumbnails are rebuilt lazily.
     */
    private final int sweepThumbDirs(long now) {
        int thumbs = 0;
        // Walks the thumbs/<px>/ directories; if thumbs cannot be listed, listFiles returns null
        // and the pass removes nothing.
        File[] fileArrListFiles = new File(this.dir, "thumbs").listFiles();
        if (fileArrListFiles == null) {
            return 0;
        }
        File[] sizeDirs = fileArrListFiles;
        Collection sizeDirList = new ArrayList();
        int i = 0;
        int length = sizeDirs.length;
        while (i < length) {
            File file = sizeDirs[i];
            i++;
            if (file.isDirectory()) {
                sizeDirList.add(file);
            }
        }
        Iterable dirs = (List) sizeDirList;
        // Loaded at most once, and only when the first orphaned, expired thumbnail is met, so a
        // sweep without such thumbnails skips the lookup.
        HashSet eligible = null;
        for (Object element : dirs) {
            File sizeDir = (File) element;
            File[] fileArrListFiles2 = sizeDir.listFiles();
            if (fileArrListFiles2 == null) {
                // A size directory that cannot be listed is treated as empty.
                fileArrListFiles2 = new File[0];
            }
            File[] thumbFiles = fileArrListFiles2;
            int i2 = 0;
            int length2 = thumbFiles.length;
            while (i2 < length2) {
                File thumbFile = thumbFiles[i2];
                i2++;
                if (thumbFile.isFile()) {
                    String name = thumbFile.getName();
                    Intrinsics.checkNotNull(name);
                    if (StringsKt.contains(name, ".tmp", false)) {
                        Intrinsics.checkNotNull(thumbFile);
                        if (isExpired(thumbFile, now) && thumbFile.delete()) {
                            thumbs++;
                        }
                    } else if (ArtworkStore.util.isHash(name) && !new File(this.dir, name).exists()) {
                        Intrinsics.checkNotNull(thumbFile);
                        if (isExpired(thumbFile, now)) {
                            if (eligible == null) {
                                eligible = EligibilityCheck.INSTANCE.eligibleNames(this.store2);
                            }
                            if (!eligible.contains(name) && thumbFile.delete()) {
                                thumbs++;
                            }
                        }
                    }
                }
            }
        }
        return thumbs;
    }

    /**
     * Tries thumbs/<px>/<hash> for every ThumbnailSize and returns how many deletes succeeded; a
     * size with no such file adds nothing.
     */
    private final int deleteThumbs(String hash) {
        Iterable sizes = ThumbnailSize.getEntries();
        if ((sizes instanceof Collection) && ((Collection) sizes).isEmpty()) {
            return 0;
        }
        int thumbs = 0;
        Iterator it = sizes.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            ThumbnailSize px = (ThumbnailSize) element;
            File file = new File(new File(new File(this.dir, "thumbs"), String.valueOf(px.getPixels())), hash);
            if (file.delete()) {
                thumbs++;
                if (thumbs < 0) {
                    CollectionsKt.throwCountOverflow();
                }
            }
        }
        return thumbs;
    }

    /** Pure policy, testable without Android. */
    public static final class GcPolicy {
        private GcPolicy() {
        }

        public GcPolicy(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Example: with last = now minus two days, a manual request gives true because at least
         * 86400000 ms (one day) has passed, while an automatic one gives false because less than
         * 604800000 ms (seven days) has passed. A now earlier than last means the clock went back,
         * and the sweep is treated as due rather than waiting.
         */
        public final boolean isDue(long last, long now, boolean manual) {
            if (now < last) {
                return true;
            }
            long elapsed = now - last;
            return elapsed >= 604800000 || (manual && elapsed >= 86400000);
        }
    }
}
