/*
 * Coordinates media library scans for the whole process on one background thread. Scan requests
 * arrive from direct calls and from a 3-second debounced queue on the main thread, which the
 * MediaStore and storage-volume observers feed. Requests that arrive before the pending task
 * starts are merged under a lock into that one task. The task builds a fresh engine, runs it under
 * a wake lock, then updates the background trigger, collects old artwork, tells listeners and
 * queues enrichment. Scans and observer registration wait until the stored migration gate reports
 * done; that gate is first checked on the executor when the singleton is created.
 */
package com.jalvirix.librarydb.scanner;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.util.Log;

import com.jalvirix.librarydb.db.LocalMigration;
import com.jalvirix.librarydb.db.MetaDao;
import com.jalvirix.librarydb.db.PendingChanges;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.enrich.NpodEnricher;
import com.jalvirix.librarydb.tagservice.BatchScanner;
import com.jalvirix.librarydb.tagservice.TagBatchProcessor;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.work.ExistingWorkPolicy;

import app.m3u.PlaylistImporter;

import app.media.scan.AndroidStorageVolumes;
import app.media.scan.DocumentTreeSource;
import app.media.scan.EligibilityCheck;
import app.media.scan.ExternalLibraryManager;
import app.media.scan.MediaMetadataReader;
import app.media.scan.MediaStoreSource;
import app.media.scan.SafPermissions;
import app.media.scan.ScanDependencies;
import app.media.scan.ScanListener;
import app.media.scan.ScanProgress;
import app.media.scan.ScanRequest;
import app.media.scan.ScanSummary;
import app.media.scan.StorageVolumeCallbackCasts;
import app.media.scan.StorageVolumeCallbackChecks;
import app.media.scan.Scanner;
import app.media.scan.VolumeInfo;

import npod.artwork.ArtworkGc;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class LibraryScanner {
    private static final String TAG = "NpodScanner";
    public static final Companion Companion = new Companion(null);

    /**
     * Handle returned by startScan: seq is this call's own number, while the future can be shared
     * by several handles whose requests were merged into one run.
     */
    public static final class ScheduledScan {
        private final long seq;
        private final Future<ScanSummary> future;

        public ScheduledScan(long seq, Future<ScanSummary> future) {
            this.seq = seq;
            this.future = future;
        }

        public final long getSeq() { return this.seq; }

        public final Future<ScanSummary> getFuture() { return this.future; }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ScheduledScan)) {
                return false;
            }
            ScheduledScan scheduled = (ScheduledScan) other;
            if (this.seq != scheduled.seq) {
                return false;
            }
            return Intrinsics.areEqual(this.future, scheduled.future);
        }

        @Override
        public int hashCode() {
            // Combines both fields that equals compares, so equal handles hash alike.
            return Long.hashCode(this.seq) * 31 + this.future.hashCode();
        }

        @Override
        public String toString() {
            return "Scheduled(seq=" + this.seq + ", future=" + this.future + ")";
        }
    }

    private final Context context;
    private final LibraryStore database;
    private final ExternalLibraryManager scanPolicy;
    private final ExecutorService executor;
    /**
     * Copy-on-write, so a notification loop on the scan thread can iterate safely while other
     * threads add or remove listeners.
     */
    private final CopyOnWriteArrayList listeners;
    private volatile boolean observing;
    private volatile boolean migrated;
    /**
     * Lets the one-time work after migration (trigger update and observer registration) run only
     * once, even when several threads see the gate open at the same moment.
     */
    private final AtomicBoolean migrationStarted;
    /**
     * Null until the first eligibility check, so that first check always schedules or cancels the
     * worker.
     */
    private volatile Boolean triggerEligible;
    private volatile ContentObserver mediaObserver;
    private Object volumeCallback;
    private final Handler mainHandler;
    private final Runnable deferredScan;
    /**
     * Debounce slot that merges requests until deferredScan fires; it is read and written from
     * main-thread callbacks in this class.
     */
    private ScanRequest queuedRequest;
    /**
     * Shared by the engine's cancel check and the artwork GC cancel check; runScan resets it at
     * the start of each run.
     */
    private final AtomicBoolean cancelRequested;
    private volatile ScanProgress progress;
    private volatile ScanSummary lastResult;
    private volatile ScanRequest activeRequest;
    /**
     * Holds the volumes list of the scan being prepared or run, and is reset to empty when a run
     * ends.
     */
    private volatile List volumes;
    /**
     * Guards pendingRequest, pendingIds and pendingFuture, which together describe the one
     * submitted task that has not started yet.
     */
    private final Object requestLock;
    private ScanRequest pendingRequest;
    private ArrayList pendingIds;
    private Future pendingFuture;
    /**
     * Source of scan sequence numbers; incrementAndGet makes the first one 1.
     */
    private final AtomicLong sequence;
    private static volatile LibraryScanner instance;

    public final LibraryStore getDatabase() { return this.database; }

    public final ScanRequest getActiveRequest() { return this.activeRequest; }

    public final List getVolumes() { return this.volumes; }

    public final ExternalLibraryManager getScanPolicy() { return this.scanPolicy; }

    public final boolean isScanActive() { return this.activeRequest != null; }

    public final ScanProgress getProgress() { return this.progress; }

    public final ScanSummary getLastResult() { return this.lastResult; }

    public final boolean isObserving() { return this.mediaObserver != null; }

    private LibraryScanner(Context ctx) {
        this.context = ctx;
        this.database = LibraryStore.Companion.openShared(ctx);
        // One thread only, so scans never overlap and each submitted task runs after the previous
        // one finishes.
        ExecutorService exec = Executors.newSingleThreadExecutor(runnable -> newScanThread(runnable));
        this.executor = exec;
        this.listeners = new CopyOnWriteArrayList();
        this.cancelRequested = new AtomicBoolean(false);
        this.requestLock = new Object();
        this.pendingIds = new ArrayList();
        this.sequence = new AtomicLong(0L);
        this.volumes = CollectionsKt.emptyList();
        this.scanPolicy = new ExternalLibraryManager(ctx, this.database);
        this.migrationStarted = new AtomicBoolean(false);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Kept as one Runnable instance so removeCallbacks can cancel an earlier delayed post
        // before a new one is posted.
        this.deferredScan = () -> runDeferred(this);
    }

    public LibraryScanner(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    private static final Thread newScanThread(Runnable it) {
        Thread t = new Thread(it, "npod-scanner");
        // Runs below the default thread priority of 5, so UI threads are favoured during long
        // scans.
        t.setPriority(2);
        return t;
    }

    /**
     * Returns whether the stored migration gate is open, and caches a true result in migrated. A
     * read error counts as not done, so the next call tries again. On the first true result, the
     * trigger update is queued on the executor, and observers are registered if startObserving
     * already ran.
     */
    public final boolean ensureMigrated() {
        if (this.migrated) {
            return true;
        }
        boolean done;
        try {
            done = LocalMigration.INSTANCE.isMigrationDone(this.database);
        } catch (Exception e) {
            Log.w(TAG, "migration gate unreadable", e);
            done = false;
        }
        if (done) {
            this.migrated = true;
            if (this.migrationStarted.compareAndSet(false, true)) {
                this.executor.execute(this::updateScanTrigger);
                if (this.observing) {
                    this.mainHandler.post(() -> registerObservers());
                }
            }
        }
        return done;
    }

    /**
     * Returns 0 when no value has been stored.
     */
    public final long getMinScanDurationMs() {
        Long value = this.database.database().metaDao().findValue("scan_min_duration_ms");
        return value != null ? value.longValue() : 0L;
    }

    /**
     * Runs inside the store writer. Each argument that is null leaves its rule untouched. A stored
     * value that is missing counts as a duration of 0 or as nomedia off. Each non-null argument is
     * written even when it is unchanged. The result is true only if a stored value actually
     * differs, and then scan_rules_changed is set to 1; it is never cleared here.
     */
    private static final boolean applyScanRules(LibraryStore db, Long minDurationMs, Boolean respectNoMedia, PendingChanges it) {
        boolean changed = false;
        MetaDao meta = db.database().metaDao();
        long storedDuration = 0;
        Long duration = meta.findValue("scan_min_duration_ms");
        if (duration != null) {
            storedDuration = duration.longValue();
        }
        Long nomedia = meta.findValue("scan_respect_nomedia");
        boolean storedRespect = nomedia != null && nomedia.longValue() == 1;
        if (minDurationMs != null) {
            // Clamped to 0..600000 ms, so a request of 900000 is stored as 600000 and a request of
            // -5 as 0.
            long clampedDuration = RangesKt.coerceIn(minDurationMs.longValue(), 0L, 600000L);
            meta.setValue("scan_min_duration_ms", clampedDuration);
            changed = clampedDuration != storedDuration;
            if (changed) {
                // Only on a real change are the rows returned by listByAlbum("short") deleted.
                db.database().scanDao().deleteByKeys(db.database().scanDao().listByAlbum("short"));
            }
        }
        if (respectNoMedia != null) {
            boolean useNoMedia = respectNoMedia.booleanValue();
            meta.setValue("scan_respect_nomedia", useNoMedia ? 1L : 0L);
            // Combined with the duration result by OR, so a change to either rule is reported.
            changed = useNoMedia != storedRespect || changed;
        }
        if (changed) {
            meta.setValue("scan_rules_changed", 1L);
        }
        return changed;
    }

    /**
     * Returns the ids of the removable volumes that AndroidStorageVolumes lists at call time,
     * without duplicates; the result is empty when no removable volume is present.
     */
    public final Set getNoMediaPaths() {
        List all = new AndroidStorageVolumes(this.context).getItems();
        ArrayList removable = new ArrayList();
        for (Object element : all) {
            VolumeInfo volume = (VolumeInfo) element;
            if (volume.isRemovable()) {
                removable.add(element);
            }
        }
        Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(removable, 10));
        for (Object element : removable) {
            VolumeInfo volume = (VolumeInfo) element;
            ids.add(volume.getId());
        }
        return CollectionsKt.toSet(ids);
    }

    /**
     * Goes straight to startScan with no debounce, so it can merge into a task that has not
     * started yet.
     */
    public final ScheduledScan requestRescan() {
        return startScan(new ScanRequest(false, false, null, true, 7, null));
    }

    /**
     * Hops to the main thread first, because scheduleScan's queue is only touched there; the scan
     * itself then starts after the 3-second debounce.
     */
    public final boolean postDelayedDefaultScan() {
        return this.mainHandler.post(() -> postDefaultScan(this));
    }

    /**
     * Copies the list under the lock, so callers get a snapshot that startScan and runPendingScan
     * cannot change under them.
     */
    public final List getPendingIds() {
        List list;
        Object object = this.requestLock;
        synchronized (object) {
            list = CollectionsKt.toMutableList(this.pendingIds);
        }
        return list;
    }

    /**
     * The scan is eligible when the audio permission is granted or EligibilityCheck approves the
     * store. The background worker is only scheduled or cancelled when eligibility changes. With
     * KEEP, an already scheduled worker is left as it is. A failed check returns early and keeps
     * the previous state.
     */
    public final void updateScanTrigger() {
        boolean eligible;
        try {
            eligible = SafPermissions.INSTANCE.hasAudioPermission(this.context) || EligibilityCheck.INSTANCE.isEligible(this.database);
        } catch (Exception e) {
            Log.w(TAG, "trigger eligibility unknown", e);
            return;
        }
        if (!Intrinsics.areEqual(this.triggerEligible, Boolean.valueOf(eligible))) {
            this.triggerEligible = Boolean.valueOf(eligible);
            if (eligible) {
                ScanWorker.Companion.schedule(this.context, ExistingWorkPolicy.KEEP);
            } else {
                ScanWorker.Companion.cancel(this.context);
            }
        }
    }

    public final boolean addListener(ScanListener l) {
        Intrinsics.checkNotNullParameter(l, "l");
        return this.listeners.add(l);
    }

    public final boolean removeListener(ScanListener l) {
        Intrinsics.checkNotNullParameter(l, "l");
        return this.listeners.remove(l);
    }

    /**
     * Only a stored value of exactly 1 counts as on; a missing value counts as off.
     */
    public final boolean isRespectNoMedia() {
        Long value = this.database.database().metaDao().findValue("scan_respect_nomedia");
        return value != null && value.longValue() == 1L;
    }

    public final boolean setScanRules(Long minDurationMs, Boolean respectNoMedia) {
        return Companion.setScanRules(this.database, minDurationMs, respectNoMedia);
    }

    /**
     * observing is set first, so a registration posted later by ensureMigrated also sees it.
     * Before migration the gate is checked on the executor, because it reads the database.
     */
    public final void startObserving() {
        this.observing = true;
        if (!this.migrated) {
            // ensureMigrated may itself post registerObservers as well; the null check in
            // registerObservers makes the second post do nothing.
            this.executor.execute(() -> registerObserversIfReady(this));
            return;
        }
        this.mainHandler.post(() -> registerObservers());
    }

    /**
     * Runs on the main thread, in the same order as the registration posts.
     */
    public final boolean stopObserving() {
        return this.mainHandler.post(() -> unregisterObservers(this));
    }

    /**
     * Coalesces requests. If a submitted task exists that has not started and is not done, the
     * request is merged into pendingRequest and the caller shares that task's future. Otherwise a
     * new task is submitted. Example: calls 1, 2 and 3 arrive while the executor is busy, so call
     * 1 submits and calls 2 and 3 merge; all three get the same future and the run sees ids [1, 2,
     * 3].
     */
    public final ScheduledScan startScan(ScanRequest req) {
        Intrinsics.checkNotNullParameter(req, "req");
        long seq = this.sequence.incrementAndGet();
        Object object = this.requestLock;
        synchronized (object) {
            ScanRequest pending = this.pendingRequest;
            Future pendingFuture = this.pendingFuture;
            // runPendingScan sets pendingFuture to null when it starts, so a request that arrives
            // during a running scan gets a new task that runs afterwards.
            if (pending == null || pendingFuture == null || pendingFuture.isDone()) {
                this.pendingRequest = req;
                this.pendingIds = CollectionsKt.arrayListOf(Long.valueOf(seq));
                // Submitted while the lock is held: the task blocks on requestLock until
                // pendingFuture is assigned, so its later reset cannot be overwritten.
                Future it = this.executor.submit(() -> runPendingScan(this, req));
                this.pendingFuture = it;
                Intrinsics.checkNotNull(it);
                return new ScheduledScan(seq, it);
            }
            this.pendingRequest = Companion.mergeRequests(pending, req);
            this.pendingIds.add(Long.valueOf(seq));
            return new ScheduledScan(seq, pendingFuture);
        }
    }

    /**
     * First step of every submitted task. Under the lock it takes whatever was merged into
     * pendingRequest, using its own req if nothing is there. It also takes the collected sequence
     * numbers and clears all pending state, so new calls start a fresh task.
     */
    private static final ScanSummary runPendingScan(LibraryScanner scanner, ScanRequest req) {
        ScanRequest nextRequest;
        List ids;
        synchronized (scanner.requestLock) {
            ScanRequest pending = scanner.pendingRequest;
            if (pending == null) {
                pending = req;
            }
            nextRequest = pending;
            ids = CollectionsKt.toMutableList(scanner.pendingIds);
            scanner.pendingRequest = null;
            scanner.pendingIds = new ArrayList();
            scanner.pendingFuture = null;
            // The collected sequence numbers are published through volumes and passed on as the
            // run's volumes list.
            scanner.volumes = ids;
        }
        return scanner.runScan(nextRequest, ids);
    }

    /**
     * Runs on the executor thread. Before migration it only reports migration_pending to
     * lastResult and the listeners, leaving activeRequest untouched. Otherwise it sets up the
     * active state, runs the engine, does housekeeping, publishes the summary and queues
     * enrichment, in that order.
     */
    private final ScanSummary runScan(ScanRequest req, List volumes) {
        if (!ensureMigrated()) {
            ScanSummary busy = new ScanSummary(false, false, "migration_pending", req.getMode(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, null, null, 0L, 0, volumes, 524274, null);
            this.lastResult = busy;
            this.volumes = CollectionsKt.emptyList();
            for (ScanListener scanListener : (CopyOnWriteArrayList<ScanListener>) this.listeners) {
                try {
                    scanListener.onStatus(busy);
                } catch (Throwable ignored) {
                    // a failing listener must not keep the others from being told
                }
            }
            return busy;
        }
        // Cleared here, so a cancelScan made between runs does not stop this run.
        this.cancelRequested.set(false);
        this.activeRequest = req;
        this.volumes = volumes;
        this.progress = null;
        // Attaches this run's volumes list to each progress update and stores it through
        // setProgress.
        ProgressForwarder forwarder = new ProgressForwarder(volumes, this);
        PowerManager.WakeLock wakeLock = acquireWakeLock();
        ScanSummary summary;
        try {
            // The engine's result is copied with this run's volumes list put in.
            summary = ScanSummary.copy$default(buildEngine().scan(req, forwarder, () -> isScanCancelled(this)), false, false, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, null, null, 0L, 0, volumes, 524287, null);
        } catch (Throwable e) {
            Log.e(TAG, "scan crashed", e);
            String message = e.getMessage();
            // Any throwable, errors included, becomes a failed summary. Its message is the
            // exception message, or the exception class's simple name when the message is null.
            summary = new ScanSummary(false, false, message == null ? e.getClass().getSimpleName() : message, req.getMode(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, null, null, 0L, 0, volumes, 524274, null);
        }
        try {
            // Runs after every scan, so a permission change found during the scan also updates the
            // background worker.
            updateScanTrigger();
            if (summary.getOk() && !summary.getCancelled()) {
                // Counts as changed when any count is above zero, e.g. added 0 and updated 2 gives
                // true; this is passed to runGcIfDue, which shares the scan's cancel flag.
                boolean changed = summary.getAdded() + summary.getUpdated() + summary.getMissing() + summary.getExcluded() > 0;
                new ArtworkGc(this.database, new File(this.context.getFilesDir(), "artwork"), null, 0L, 0, 28, null).runGcIfDue(changed, () -> isGcCancelled(this));
            }
        } catch (Throwable th) {
            Log.w(TAG, "after-scan housekeeping failed", th);
        } finally {
            if (wakeLock != null) {
                try {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // lastResult is set before activeRequest is cleared, so a caller that sees isScanActive()
        // turn false can read this run's summary.
        this.lastResult = summary;
        this.activeRequest = null;
        this.volumes = CollectionsKt.emptyList();
        for (ScanListener scanListener : (CopyOnWriteArrayList<ScanListener>) this.listeners) {
            try {
                scanListener.onStatus(summary);
            } catch (Throwable ignored) {
                // a failing listener must not keep the others from being told
            }
        }
        // Called after the listeners, with the final summary, including failed and cancelled ones.
        NpodEnricher.Companion.queueIfNeeded(this.context, summary);
        return summary;
    }

    private static final boolean isScanCancelled(LibraryScanner scanner) {
        return scanner.cancelRequested.get();
    }

    private static final boolean isGcCancelled(LibraryScanner scanner) {
        return scanner.cancelRequested.get();
    }

    /**
     * Returns null when the power service is missing or throws; the scan then runs without a wake
     * lock.
     */
    private final PowerManager.WakeLock acquireWakeLock() {
        try {
            Object obj = this.context.getSystemService("power");
            PowerManager powerManager = obj instanceof PowerManager ? (PowerManager) obj : null;
            if (powerManager == null) {
                return null;
            }
            PowerManager.WakeLock it = powerManager.newWakeLock(1, "IxviTor:scan");
            if (it != null) {
                it.setReferenceCounted(false);
                // Not reference counted and limited to 3600000 ms (one hour), so one release ends
                // it and a stuck scan cannot hold it for longer.
                it.acquire(3600000L);
                return it;
            }
            return null;
        } catch (Exception e) {
            Log.w(TAG, "no wake lock", e);
            return null;
        }
    }

    /**
     * Only sets the flag; the engine and GC stop when they next poll it, and the next runScan
     * clears it.
     */
    public final void cancelScan() {
        this.cancelRequested.set(true);
    }

    /**
     * Called once for each TagSourceFunction call. If creating BatchScanner throws,
     * TagBatchProcessor is created in-process instead.
     */
    private final Scanner loadTagSource() {
        try {
            return BatchScanner.companion.create(this.context);
        } catch (Throwable th) {
            Log.w(TAG, "isolated tag source unavailable; reading in-process", th);
            return TagBatchProcessor.companion.create(this.context);
        }
    }

    /**
     * Builds a new engine for each run. The storage volume list is read once here and used by the
     * name resolver for the whole scan.
     */
    private final app.media.scan.LibraryScanner buildEngine() {
        AndroidStorageVolumes storageVolumes = new AndroidStorageVolumes(this.context);
        List volumeList = storageVolumes.getItems();
        // Maps MediaStore volume names to document volume names for MediaStoreSource.
        Function1 volumeResolver = name -> resolveVolumeName(volumeList, (String) name);
        ScanDependencies dependencies = new ScanDependencies(storageVolumes, new MediaStoreSource(this.context, volumeResolver),
                new DocumentTreeSource(this.context), new MediaMetadataReader(this.context), () -> canAccessStorage(this),
                treeId -> hasSafAccess(this, (String) treeId), new SafUriFunction(SafPermissions.INSTANCE),
                Build.VERSION.SDK_INT >= 30, (id, files) -> importM3u(this, (String) id, (List) files));
        return new app.media.scan.LibraryScanner(this.database, dependencies, new TagSourceFunction(this), new File(this.context.getFilesDir(), "artwork"));
    }

    /**
     * Maps a MediaStore volume name to a document volume name. "external_primary" and "external"
     * give "primary". Otherwise the first volume whose MediaStore name matches, ignoring case,
     * gives its document volume. Without a match, or when that volume has none, the name is
     * uppercased with Locale.ROOT, e.g. "1a2b-3c4d" gives "1A2B-3C4D".
     */
    private static final String resolveVolumeName(List volumes, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        if (Intrinsics.areEqual(name, "external_primary") || Intrinsics.areEqual(name, "external")) {
            return "primary";
        }
        VolumeInfo volume = null;
        Iterator it = volumes.iterator();
        while (it.hasNext()) {
            VolumeInfo candidate = (VolumeInfo) it.next();
            if (StringsKt.equals(candidate.getMediaStoreName(), name, true)) {
                volume = candidate;
                break;
            }
        }
        if (volume != null) {
            String documentVolume = volume.getDocumentVolume();
            if (documentVolume != null) {
                return documentVolume;
            }
        }
        return name.toUpperCase(Locale.ROOT);
    }

    private static final boolean canAccessStorage(LibraryScanner scanner) {
        return SafPermissions.INSTANCE.hasAudioPermission(scanner.context);
    }

    private static final boolean hasSafAccess(LibraryScanner scanner, String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return SafPermissions.INSTANCE.hasPersistedPermission(scanner.context, it);
    }

    private static final void registerObserversIfReady(LibraryScanner scanner) {
        if (scanner.ensureMigrated()) {
            scanner.mainHandler.post(() -> scanner.registerObservers());
        }
    }

    /**
     * Runs on the main thread. It does nothing when an observer is already registered or observing
     * was turned off in the meantime. The content observer watches external audio and its
     * descendant URIs.
     */
    private final void registerObservers() {
        if (this.mediaObserver == null && this.observing) {
            Handler handler = this.mainHandler;
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    // Each change posts the 3-second debounced scan, so a burst of MediaStore
                    // changes becomes one request.
                    scheduleScan(new ScanRequest(false, false, SetsKt.emptySet(), false, 11, null), 3000L);
                }
            };
            try {
                this.context.getContentResolver().registerContentObserver(MediaStore.Audio.Media.getContentUri("external"), true, observer);
                // Only set after registration succeeds, so a failed attempt leaves the way open to
                // try again on a later call.
                this.mediaObserver = observer;
            } catch (Exception e) {
                Log.w(TAG, "observer failed", e);
            }
            // The volume callback API needs API level 30; mounting or unmounting a volume queues
            // the same debounced scan.
            if (Build.VERSION.SDK_INT >= 30) {
                StorageManager storageManager = this.context.getSystemService(StorageManager.class);
                StorageManager.StorageVolumeCallback cb = new StorageManager.StorageVolumeCallback() {
                    @Override
                    public void onStateChanged(StorageVolume volume) {
                        Intrinsics.checkNotNullParameter(volume, "volume");
                        scheduleScan(new ScanRequest(false, false, null, false, 15, null), 3000L);
                    }
                };
                try {
                    if (storageManager != null) {
                        storageManager.registerStorageVolumeCallback(this.context.getMainExecutor(), StorageVolumeCallbackCasts.asStorageVolumeCallback(cb));
                    }
                    this.volumeCallback = cb;
                } catch (Exception e2) {
                    Log.w(TAG, "volume callback failed", e2);
                }
            }
        }
    }

    private static final void unregisterObservers(LibraryScanner scanner) {
        // Turned off first, so a registerObservers post that is still queued does nothing.
        scanner.observing = false;
        ContentObserver observer = scanner.mediaObserver;
        if (observer != null) {
            try {
                scanner.context.getContentResolver().unregisterContentObserver(observer);
            } catch (Throwable ignored) {
            }
        }
        scanner.mediaObserver = null;
        if (Build.VERSION.SDK_INT >= 30) {
            Object callback = scanner.volumeCallback;
            StorageManager.StorageVolumeCallback storageCallback = StorageVolumeCallbackChecks.isStorageVolumeCallback(callback) ? StorageVolumeCallbackCasts.asStorageVolumeCallback(callback) : null;
            if (storageCallback != null) {
                try {
                    StorageManager storageManager = scanner.context.getSystemService(StorageManager.class);
                    if (storageManager != null) {
                        storageManager.unregisterStorageVolumeCallback(storageCallback);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        scanner.volumeCallback = null;
        // run a scan that was still waiting for its delay right away
        if (scanner.queuedRequest != null) {
            // The pending delayed post is removed first, so the queued scan starts exactly once.
            scanner.mainHandler.removeCallbacks(scanner.deferredScan);
            scanner.deferredScan.run();
        }
    }

    private static final void postDefaultScan(LibraryScanner scanner) {
        scanner.scheduleScan(new ScanRequest(false, false, null, false, 15, null), 3000L);
    }

    /**
     * Main-thread debounce. A new request merges into the queued one, and the delayed post is
     * moved back each time. Example: with 3000 ms, events at t=0 and t=2000 give one merged scan
     * at t=5000.
     */
    private final void scheduleScan(ScanRequest req, long delayMs) {
        ScanRequest it = this.queuedRequest;
        if (it != null) {
            ScanRequest scanRequest = Companion.mergeRequests(it, req);
            if (scanRequest != null) {
                req = scanRequest;
            }
        }
        this.queuedRequest = req;
        this.mainHandler.removeCallbacks(this.deferredScan);
        this.mainHandler.postDelayed(this.deferredScan, delayMs);
    }

    /**
     * The slot is cleared before startScan, so a request queued from now on starts a new debounce
     * round.
     */
    private static final void runDeferred(LibraryScanner scanner) {
        ScanRequest it = scanner.queuedRequest;
        scanner.queuedRequest = null;
        if (it != null) {
            scanner.startScan(it);
        }
    }

    /**
     * Static accessors for the companion, ProgressForwarder and TagSourceFunction, which need
     * private state.
     */
    public static final ExecutorService getExecutor(LibraryScanner scanner) {
        return scanner.executor;
    }

    public static final LibraryScanner getCurrentInstance() {
        return instance;
    }

    public static final CopyOnWriteArrayList getListeners(LibraryScanner scanner) {
        return scanner.listeners;
    }

    public static final void requestScan(LibraryScanner scanner, ScanRequest req, long delayMs) {
        scanner.scheduleScan(req, delayMs);
    }

    public static final void setCurrentInstance(LibraryScanner scanner) {
        instance = scanner;
    }

    public static final void setProgress(LibraryScanner scanner, ScanProgress progress) {
        scanner.progress = progress;
    }

    public static final Scanner getTagSource(LibraryScanner scanner) {
        return scanner.loadTagSource();
    }

    private static final Unit importM3u(LibraryScanner scanner, String id, List files) {
        Intrinsics.checkNotNullParameter(id, "id");
        try {
            PlaylistImporter importer = PlaylistImporter.companion.create(scanner.context, scanner.database);
            if (files != null) {
                importer.importFiles(id, files);
            } else {
                importer.importLibrary(scanner.context, id);
            }
        } catch (Throwable e) {
            Log.w(TAG, "M3U import failed for " + id, e);
        }
        return Unit.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked creation on the volatile instance. The singleton holds the application
         * context, and its first migration check is queued on the scan executor.
         */
        public final LibraryScanner getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            LibraryScanner current = LibraryScanner.getCurrentInstance();
            if (current == null) {
                LibraryScanner created;
                synchronized (this) {
                    created = LibraryScanner.getCurrentInstance();
                    if (created == null) {
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        created = new LibraryScanner(applicationContext, null);
                        LibraryScanner.setCurrentInstance(created);
                        LibraryScanner scanner = created;
                        LibraryScanner.getExecutor(created).execute(() -> checkMigration(scanner));
                    }
                }
                return created;
            }
            return current;
        }

        /**
         * Returns the instance only while its MediaStore observer is registered; otherwise null,
         * even when the instance exists.
         */
        public final LibraryScanner getInstanceIfReady() {
            LibraryScanner instance = LibraryScanner.getCurrentInstance();
            if (instance != null) {
                if (instance.isObserving()) {
                    return instance;
                }
                return null;
            }
            return null;
        }

        /**
         * Boolean flags combine by OR. Library ids are combined as a union, e.g. {1,2} and {2,3}
         * give {1,2,3}, but when either side is null the result is null.
         */
        public final ScanRequest mergeRequests(ScanRequest a, ScanRequest b) {
            Intrinsics.checkNotNullParameter(a, "a");
            Intrinsics.checkNotNullParameter(b, "b");
            Set ids = a.getLibraryIds() == null || b.getLibraryIds() == null ? null : SetsKt.plus(a.getLibraryIds(), (Iterable) b.getLibraryIds());
            return new ScanRequest(a.isFull() || b.isFull(), a.isMediaStore() || b.isMediaStore(), ids, a.isForceFolders() || b.isForceFolders());
        }

        /**
         * Runs applyScanRules through the store writer and returns its result, cast to Boolean.
         */
        public final boolean setScanRules(LibraryStore store, Long minDurationMs, Boolean respectNoMedia) {
            Intrinsics.checkNotNullParameter(store, "store");
            return (Boolean) store.writer().execute(it -> applyScanRules(store, minDurationMs, respectNoMedia, (PendingChanges) it));
        }

        /**
         * Runs on the executor, so the gate read stays off the caller's thread.
         */
        private static final void checkMigration(LibraryScanner it) {
            it.ensureMigrated();
        }
    }
}
