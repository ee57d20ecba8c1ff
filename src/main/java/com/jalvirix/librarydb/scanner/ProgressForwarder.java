/*
 * Relays engine progress to the scanner's listeners. onProgress copies each update with this run's
 * volumes list put in, stores it as the scanner's current progress, then tells every registered
 * listener. onStatus only calls the interface default.
 */
package com.jalvirix.librarydb.scanner;

import app.media.scan.ScanListener;
import app.media.scan.ScanProgress;
import app.media.scan.ScanSummary;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressForwarder implements ScanListener {
    final List volumes;
    final LibraryScanner scanner;

    ProgressForwarder(List list, LibraryScanner libraryScanner) {
        this.volumes = list;
        this.scanner = libraryScanner;
    }

    @Override
    public void onStatus(ScanSummary summary) {
        ScanListener.super.onStatus(summary);
    }

    @Override
    public void onProgress(ScanProgress p) {
        Intrinsics.checkNotNullParameter(p, "p");
        // The copy keeps the engine's own object unchanged and attaches the volumes list captured
        // when the run started.
        ScanProgress enriched = ScanProgress.copy$default(p, null, 0, 0, null, null, this.volumes, 31, null);
        LibraryScanner.setProgress(this.scanner, enriched);
        for (ScanListener scanListener : (CopyOnWriteArrayList<ScanListener>) LibraryScanner.getListeners(this.scanner)) {
            try {
                scanListener.onProgress(enriched);
            } catch (Throwable ignored) {
                // a failing listener must not keep the others from being told
            }
        }
    }
}
