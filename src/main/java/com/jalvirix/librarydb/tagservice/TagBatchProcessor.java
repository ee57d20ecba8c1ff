/*
 * Implements Scanner by loading every target of a batch in the calling process through one
 * ArtworkLoader, with no messaging and no marker file. The Companion builds that loader from a
 * Context, using the same artwork store, tag reader and resolver wiring that ScannerProcessService
 * sets up in its own process.
 */
package com.jalvirix.librarydb.tagservice;

import android.content.ContentResolver;
import android.content.Context;

import app.media.scan.ScanResult;
import app.media.scan.ScanTarget;
import app.media.scan.Scanner;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.metadata.TagLibMetadataReader;

import artwork.ArtworkResolver;
import npod.artwork.ArtworkStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scanner that runs each batch in the calling process through its own {@link ArtworkLoader}.
 */
public final class TagBatchProcessor implements Scanner {
    public static final Companion companion = new Companion();
    private final ArtworkLoader scanner;

    public TagBatchProcessor(ArtworkLoader scanner) {
        this.scanner = scanner;
    }

    /**
     * Results keep batch order, one per target, and an empty batch yields an empty list; unlike
     * the service, no cache survives between calls.
     */
    @Override
    public List scan(List batch) {
        // a fresh cache for every batch
        ArtworkLoader.LruStringCache cache = new ArtworkLoader.LruStringCache(0, 1, null);
        // For a List, collectionSizeOrDefault returns its size, so the list is sized to the batch
        // up front.
        ArrayList<ScanResult> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(batch, 10));
        for (ScanTarget target : (List<ScanTarget>) batch) {
            results.add(this.scanner.loadForTag(target, cache));
        }
        return results;
    }

    /**
     * Nothing is held open, so closing does nothing.
     */
    @Override
    public void close() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final TagBatchProcessor create(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ContentResolver contentResolver = context.getContentResolver();
            ArtworkStore store = new ArtworkStore(new File(context.getFilesDir(), "artwork"));
            TagLibMetadataReader tagReader = new TagLibMetadataReader();
            ArtworkResolver resolver = new ArtworkResolver(context.getContentResolver());
            ArtworkLoader loader = new ArtworkLoader(contentResolver, store, tagReader, resolver);
            return new TagBatchProcessor(loader);
        }
    }
}
