/*
 * Turns a scan target into a ScanResult. It opens the content URI read-only, gives the metadata
 * backend a supplier of duplicated file descriptors, and parses the raw tags. Only when the target
 * asks for artwork does it store a picture in the artwork store and keep its hash as the key. An
 * empty embedded picture, or one whose store returns no hash, falls through to the album art URI.
 * Those lookups are memoised per album in a caller-supplied LruStringCache, so an album is read
 * once while the cache holds it.
 */
package com.jalvirix.librarydb.tagservice;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import npod.artwork.ArtworkStore;
import artwork.UriResolver;

import kotlin.text.StringsKt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import app.metadata.MetadataReader;
import app.metadata.MetadataResult;

import kotlin.io.CloseableKt;

import kotlin.jvm.functions.Function0;

import app.media.scan.ScanResult;
import app.media.scan.ScanTarget;

import kotlin.jvm.internal.DefaultConstructorMarker;

import audio.tags.AudioTagReader;
import audio.tags.PlexValues;

/**
 * Reads the tags of a scan target and, when wanted, its artwork: the
 * embedded picture first, then the album art the [UriResolver] points to.
 */
public final class ArtworkLoader {
    private final ContentResolver resolver;
    private final ArtworkStore artwork;
    private final MetadataReader backend;
    private final UriResolver uriResolver;

    /** LRU cache of resolved fallback artwork keys, keyed by album key.
     * Null results are cached as well. */
    public static final class LruStringCache {
        /**
         * Upper bound on entries; the map drops its least recently used entry as soon as a put
         * makes the size exceed it.
         */
        private final int maxSize;
        private final LinkedHashMap entries;
        private int misses;

        public LruStringCache(int maxSize) {
            this.maxSize = maxSize;
            // Access order is on (third argument true), so each get or put moves the key to the
            // young end and eviction removes the entry untouched longest. With maxSize 2, putting
            // a and b, reading a, then putting c evicts b.
            entries = new LinkedHashMap(64, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry eldest) {
                    return (size() > maxSize);
                }
            };
        }

        /**
         * Kotlin default-argument bridge: when bit 1 of mask is set, the passed size is ignored
         * and 512 is used.
         */
        public LruStringCache(int maxSize, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 512 : maxSize);
        }

        public final void clear() {
            entries.clear();
        }

        /**
         * Uses containsKey rather than a null check, so a stored null counts as a hit and compute
         * is not run again for that key. If compute throws, nothing is stored and the exception
         * reaches the caller, so a later call computes again.
         */
        public final String getOrCompute(String it, Function0 compute) {
            if (entries.containsKey(it)) {
                return (String) entries.get(it);
            }
            misses++;
            String computed = (String) compute.invoke();
            entries.put(it, computed);
            return computed;
        }
    }

    public static final IoFailureCheck Companion = new IoFailureCheck(null);

    /** Tells whether a failure came from IO or a missing permission, directly or as its cause. */
    public static final class IoFailureCheck {
        private IoFailureCheck() {
        }

        public IoFailureCheck(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Looks only at the throwable and its immediate cause. A RuntimeException wrapping an
         * IOException gives true, but an IOException wrapped two levels deep gives false.
         */
        public final boolean isIoFailure(Throwable e) {
            if (e instanceof IOException) {
                return true;
            }
            if (e instanceof SecurityException) {
                return true;
            }
            Throwable cause = e.getCause();
            if (cause != null) {
                if (cause instanceof IOException) {
                    return true;
                }
                if (cause instanceof SecurityException) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each call hands the backend a fresh raw descriptor that it owns after detaching. The
     * original stays open until loadArtwork closes it.
     */
    private static final int dupFd(ParcelFileDescriptor pfd) {
        try {
            return pfd.dup().detachFd();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public ArtworkLoader(ContentResolver resolver, ArtworkStore artwork, MetadataReader backend, UriResolver uriResolver) {
        this.resolver = resolver;
        this.artwork = artwork;
        this.backend = backend;
        this.uriResolver = uriResolver;
    }

    /**
     * Builds the simple class name, a colon and the message (empty when the message is null), cut
     * to 300 characters, e.g. "FileNotFoundException: no such file".
     */
    private final String describeError(Throwable e) {
        String message = e.getMessage();
        return StringsKt.take(e.getClass().getSimpleName() + ": " + (message == null ? "" : message), 300);
    }

    /**
     * Returns null without touching the cache when there is no resolver or no album key for the
     * URI. Otherwise tracks of the same album share one cached result, including a cached null
     * when no art was found.
     */
    private final String loadFallbackArtwork(String sourceUri, LruStringCache artworkCache) {
        UriResolver uriResolver = this.uriResolver;
        if (uriResolver == null) {
            return null;
        }
        String albumKey = uriResolver.albumKeyFor(sourceUri);
        if (albumKey == null) {
            return null;
        }
        return artworkCache.getOrCompute(albumKey, () -> readFallbackArtwork(uriResolver, sourceUri, this));
    }

    /**
     * Opens the album art URI, streams it into the artwork store and returns the stored hash. It
     * returns null when there is no art URI, no stream or no put result. The stream is closed on
     * success and on failure. Checked exceptions escape unchanged through sneakyThrow, and because
     * getOrCompute stores nothing on a throw, a failed read is tried again next time.
     */
    private static final String readFallbackArtwork(UriResolver uriResolver, String sourceUri, ArtworkLoader loader) {
        try {
            Uri albumArtUri = uriResolver.albumArtUriFor(sourceUri);
            if (albumArtUri == null) {
                return null;
            }
            InputStream input = loader.resolver.openInputStream(albumArtUri);
            if (input == null) {
                return null;
            }
            String hash;
            try {
                ArtworkStore.PutResult putResult = ArtworkStore.putStream$default(loader.artwork, input, 0, 2, null);
                hash = putResult != null ? putResult.getHash() : null;
            } catch (Throwable th) {
                CloseableKt.closeFinally(input, th);
                throw th;
            }
            CloseableKt.closeFinally(input, null);
            return hash;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Each invocation of the supplier yields a new duplicate, so the backend may take and close
     * descriptors independently of this one. This one is closed after readMetadata returns or
     * throws. A null descriptor becomes a FileNotFoundException so it is classed as an IO failure.
     */
    private final MetadataResult loadArtwork(Uri uri, boolean wantArtwork) throws FileNotFoundException {
        ParcelFileDescriptor pfd = this.resolver.openFileDescriptor(uri, "r");
        if (pfd == null) {
            throw new FileNotFoundException("openFileDescriptor returned null: " + uri);
        }
        final ParcelFileDescriptor parcelFileDescriptor = pfd;
        MetadataResult result;
        try {
            result = this.backend.readMetadata(() -> dupFd(parcelFileDescriptor), wantArtwork);
        } catch (Throwable th) {
            CloseableKt.closeFinally(pfd, th);
            throw th;
        }
        CloseableKt.closeFinally(pfd, null);
        return result;
    }

    /**
     * Failures are split by stage. A failure opening or reading the file returns an error result
     * whose IO flag comes from IoFailureCheck. A tag-parse failure returns an error with that flag
     * false. Artwork failures never fail the scan. On success the artwork key stays null when
     * artwork was not wanted or nothing was stored.
     */
    public final ScanResult loadForTag(ScanTarget t, LruStringCache artworkCache) {
        MetadataResult result;
        PlexValues tags;
        String artworkKey;
        try {
            Uri uri = Uri.parse(t.getUri());
            result = loadArtwork(uri, t.getWantArtwork());
        } catch (Throwable th) {
            return new ScanResult(t.getKey(), null, null, describeError(th), false, null, Companion.isIoFailure(th), 48, null);
        }
        try {
            tags = AudioTagReader.INSTANCE.parseRaw(result.getMetadata(), true);
        } catch (Throwable th2) {
            return new ScanResult(t.getKey(), null, null, describeError(th2), false, null, false, 112, null);
        }
        artworkKey = null;
        if (t.getWantArtwork()) {
            // Artwork is best-effort: any failure leaves the key unset.
            try {
                byte[] pictureBytes = result.getPictureData();
                // A zero-length picture counts as no picture, so it goes to the fallback rather
                // than being stored.
                byte[] pictureData = pictureBytes == null || pictureBytes.length == 0 ? null : pictureBytes;
                if (pictureData != null) {
                    byte[] art = pictureData;
                    String putBytes = this.artwork.putBytes(art).getHash();
                    String fromEmbedded = putBytes;
                    // A null hash from storing the embedded bytes also falls back to the album
                    // art.
                    artworkKey = fromEmbedded == null ? loadFallbackArtwork(t.getUri(), artworkCache) : fromEmbedded;
                } else {
                    artworkKey = loadFallbackArtwork(t.getUri(), artworkCache);
                }
            } catch (Throwable ignored) {
            }
        }
        return new ScanResult(t.getKey(), tags, artworkKey, null, false, null, false, 112, null);
    }

    /**
     * Rethrows any throwable, checked ones included, without declaring it. It never returns; its
     * return type only lets callers write throw sneakyThrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
