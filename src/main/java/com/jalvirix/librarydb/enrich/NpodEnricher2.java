/*
 * Turns enrichment rows that carry an artwork URI into scan targets, waits for any active library
 * scan to settle, then reads cover hashes through one reused tag scanner and registers the
 * non-null ones with the store. The scanner is created on the first lookup that has targets. That
 * lookup tries the isolated source first and, on any Throwable, the in-process source, then keeps
 * the scanner until close clears it.
 */
package com.jalvirix.librarydb.enrich;

import android.content.Context;

import com.jalvirix.librarydb.scanner.LibraryScanner;
import com.jalvirix.librarydb.tagservice.BatchScanner;
import com.jalvirix.librarydb.tagservice.TagBatchProcessor;

import app.media.scan.ScanResult;
import app.media.scan.ScanTarget;
import app.media.scan.Scanner;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [BatchLookup] that reads cover art for rows with an artwork source through a tag [Scanner].
 * The isolated tag source is preferred, with an in-process one as fallback. The scanner is opened
 * lazily on first use and reused across batches until [close].
 */
public final class NpodEnricher2 implements BatchLookup {
    private static final NpodEnricher2.Companion COMPANION = new NpodEnricher2.Companion();
    private final Context context;
    private final TrackEnrichmentStore db;
    private final kotlin.jvm.functions.Function0 cancelled;
    private Scanner cachedSource;

    public NpodEnricher2(Context context, TrackEnrichmentStore db,
                          kotlin.jvm.functions.Function0 cancelled) {
        this.context = context;
        this.db = db;
        this.cancelled = cancelled;
    }

    @Override
    public Map lookup(List rows) throws InterruptedException {
        ArrayList targets = new ArrayList();
        for (Object element : rows) {
            TrackEnrichmentStore.Row row = (TrackEnrichmentStore.Row) element;
            ScanTarget scanTarget;
            String artworkUri = row.getArtworkUri();
            // Rows without an artwork URI get no target and so no entry in the result.
            if (artworkUri != null) {
                scanTarget = new ScanTarget(row.getId(), artworkUri, true);
            } else {
                scanTarget = null;
            }
            if (scanTarget != null) {
                targets.add(scanTarget);
            }
        }
        // With no targets, returns before waiting or opening a scanner.
        if (targets.isEmpty()) return MapsKt.emptyMap();

        // Runs before opening the source, so scanning does not overlap a library scan unless the
        // wait times out or is cancelled.
        waitForScanIdle();
        Scanner src = openTagSource();
        HashMap result = new HashMap();
        List<ScanResult> results = src.scan(targets);
        for (ScanResult r : results) {
            // Failed or crashed results are left out of the map; a successful result with a null
            // cover hash is still put, since HashMap accepts null values.
            if (r.getError() != null || r.isCrashed()) continue;
            result.put(r.getKey(), r.getCoverHash());
        }
        Collection values = result.values();
        // Only non-null hashes are registered; the returned map keeps the nulls.
        this.db.registerArtwork((Collection) CollectionsKt.filterNotNull((Iterable) values));
        return result;
    }

    public void close() {
        try {
            Scanner scanner = this.cachedSource;
            if (scanner != null) {
                scanner.close();
            }
        } catch (Exception ignored) {}
        // Cleared even when close threw, so the next lookup builds a fresh source.
        this.cachedSource = null;
    }

    private Scanner openTagSource() {
        Scanner scanner = this.cachedSource;
        if (scanner != null) {
            return scanner;
        }
        Scanner isolated;
        try {
            isolated = BatchScanner.companion.create(this.context);
        } catch (Throwable tagError) {
            android.util.Log.w("NpodEnrich", "isolated tag source unavailable; reading in-process", tagError);
            isolated = TagBatchProcessor.companion.create(this.context);
        }
        this.cachedSource = isolated;
        return isolated;
    }

    private static final class Companion {
        private Companion() {}
    }

    /** Waits up to 15 minutes for a running library scan to finish, unless cancelled. */
    private void waitForScanIdle() throws InterruptedException {
        LibraryScanner libraryScanner = LibraryScanner.Companion.getInstance(this.context);

        long MAX_WAIT = 900_000L;
        long waited = 0L;
        // Each pass sleeps POLL ms, so the 900000 ms cap allows at most 1800 polls; waited counts
        // sleep time only. An interrupt during sleep propagates as InterruptedException.
        while (libraryScanner.isScanActive() && waited < MAX_WAIT && !((Boolean) cancelled.invoke())) {
            Thread.sleep(POLL);
            waited += POLL;
        }
    }

    private static final long POLL = 500L;

}
