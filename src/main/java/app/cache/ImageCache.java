/*
 * Keeps a disk cache of images under dir, naming each file by the SHA-256 hex of a URL or cover
 * key plus an extension detected from the bytes. resolveImage and resolveCover take a per-key lock
 * from inFlightLocks, serve an existing file and refresh its modification time, or else call
 * download. download applies a 30-second failure cooldown kept in downloadedAt, checks the image
 * type, writes a temp file and renames it, and trims every 25th store. trimCache evicts least
 * recently modified files until usage is back to 90% of maxCacheBytes.
 */
package app.cache;

import kotlin.text.StringsKt;

import com.jalvirix.librarydb.bridge.BridgeException;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageCache {
    public static final Helpers companion = new Helpers(null);
    /**
     * Order in which findCachedFile probes extensions; it holds exactly the values
     * detectImageExtension can return.
     */
    private static final List IMAGE_EXTENSIONS = CollectionsKt.listOf(new String[]{"jpg", "png", "webp", "gif", "bmp"});
    private final File dir;
    private final Fetcher fetcher;
    private final long maxCacheBytes;
    private final int maxImageBytes;
    private final Fetcher publicFetcher;
    /**
     * Must yield Long milliseconds, since checkRecentFailure and isExpired cast stored values to
     * Long.
     */
    private final Function0 clock;
    /**
     * Maps a hashed key to the lock object that serializes resolves of that key.
     */
    private final ConcurrentHashMap inFlightLocks;
    /**
     * Holds, per key, the clock time of the last failed download; an entry is removed after a
     * successful store or once it has expired.
     */
    private final ConcurrentHashMap downloadedAt;
    /**
     * Counts successful stores so download can trim on every 25th one.
     */
    private final AtomicInteger storeCounter;
    private volatile boolean cleanupScheduled;

    /**
     * Each set bit in mask swaps the matching argument for a default: 2 for fetcher, 4 for a
     * 157286400-byte cache limit, 8 for a 10485760-byte image limit, 16 for publicFetcher and 32
     * for SystemClock. For example, mask 60 keeps dir and fetcher and defaults the other four.
     */
    public ImageCache(File dir, Fetcher fetcher, long maxCacheBytes, int maxImageBytes, Fetcher publicFetcher, Function0 clock, int mask, DefaultConstructorMarker marker) {
        this(
            dir,
            (mask & 2) != 0 ? new ImageFetcher(20_000, false) : fetcher,
            (mask & 4) != 0 ? 157286400L : maxCacheBytes,
            (mask & 8) != 0 ? 10485760 : maxImageBytes,
            (mask & 16) != 0 ? new ImageFetcher(20_000, true) : publicFetcher,
            (mask & 32) != 0 ? SystemClock.instance : clock
        );
    }

    public ImageCache(File dir, Fetcher fetcher, long maxCacheBytes, int maxImageBytes, Fetcher publicFetcher, Function0 clock) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        Intrinsics.checkNotNullParameter(fetcher, "fetcher");
        Intrinsics.checkNotNullParameter(publicFetcher, "publicFetcher");
        Intrinsics.checkNotNullParameter(clock, "clock");
        this.dir = dir;
        this.fetcher = fetcher;
        this.maxCacheBytes = maxCacheBytes;
        this.maxImageBytes = maxImageBytes;
        this.publicFetcher = publicFetcher;
        this.clock = clock;
        inFlightLocks = new ConcurrentHashMap();
        downloadedAt = new ConcurrentHashMap();
        storeCounter = new AtomicInteger();
    }

    /**
     * Probes key.jpg, key.png and so on in list order and returns the first regular file longer
     * than zero bytes, or null if none exists, so an empty file counts as a miss.
     */
    private final File findCachedFile(String key) {
        Iterator iterator = ((Iterable) IMAGE_EXTENSIONS).iterator();
        File file;
        do {
            boolean hasNext = iterator.hasNext();
            file = null;
            if (!hasNext) {
                return file;
            }
            String ext = (String) iterator.next();
            File candidate = new File(dir, key + "." + ext);
            if (candidate.isFile() && candidate.length() > 0L) {
                file = candidate;
            }
        } while (file == null);
        return file;
    }

    /**
     * Only an IOException from fetch or an unrecognized format records a failure; other exceptions
     * from fetch propagate with no cooldown. Returns the absolute path of the stored file.
     */
    private final String download(String key, String url, Fetcher fetcher) throws BridgeException {
        byte[] bytes;
        checkRecentFailure(key);
        try {
            bytes = fetcher.fetch(url, maxImageBytes);
        } catch (IOException e) {
            recordFailure(key);
            throw new BridgeException("NOT_FOUND", "image download failed");
        }

        String detectImageExtension = companion.detectImageExtension(bytes);
        if (detectImageExtension == null) {
            recordFailure(key);
            throw new BridgeException("INVALID_ARGUMENT", "not an image");
        } else {
            dir.mkdirs();
            File finalFile = new File(dir, key + "." + detectImageExtension);
            // The random suffix avoids clashing with any leftover temp file, and the ".tmp-"
            // marker makes trimCache spare the file for ten minutes.
            File tmpFile = new File(dir, key + ".tmp-" + UUID.randomUUID());

            // Write to a temporary file first so readers never see a partial image.
            try {
                kotlin.io.FilesKt.writeBytes(tmpFile, bytes);
                // File.renameTo can fail when the target already exists on some platforms, so the
                // target is deleted and the rename retried once before giving up.
                if (!tmpFile.renameTo(finalFile)) {
                    finalFile.delete();
                    if (!tmpFile.renameTo(finalFile)) {
                        throw new IllegalStateException("could not store image");
                    }
                }
            } finally {
                // After a successful rename the temp file is gone; this only cleans up after a
                // failed write or rename.
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }

            downloadedAt.remove(key);
            // Trims on stores 25, 50, 75 and so on, synchronously on the calling thread while the
            // key's lock is still held.
            if (storeCounter.incrementAndGet() % 25 == 0) {
                trimCache();
            }

            String absolutePath = finalFile.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            return absolutePath;
        }
    }

    /**
     * Runs one trim on the first resolve; the flag is set first, so a trim that throws is neither
     * retried nor allowed to fail the resolve.
     */
    private final void startCleanupOnce() {
        if (!cleanupScheduled) {
            cleanupScheduled = true;
            try {
                trimCache();
            } catch (Exception e) {}

        }
    }

    // Refuses a new download for 30 seconds after a failed one for the same key.
    private final void checkRecentFailure(String key) throws BridgeException {
        // Example: failure at 1000000, call at 1020000 gives 20000 < 30000 and throws; a call at
        // 1030000 gives 30000, so the entry is dropped and the download proceeds.
        Long recentFailure = (Long) downloadedAt.get(key);
        if (recentFailure != null) {
            long failureAt = recentFailure;
            if (((Number) clock.invoke()).longValue() - failureAt < 30000L) {
                throw new BridgeException("NOT_FOUND", "image download failed");
            }
            downloadedAt.remove(key);
        }
    }

    /**
     * Caps the map at 512 entries: it first removes expired entries, and if 512 or more still
     * remain it clears the map before recording the current time.
     */
    private final void recordFailure(String key) {
        if (downloadedAt.size() >= 512) {
            long now = ((Number) clock.invoke()).longValue();
            Collection entries = downloadedAt.entrySet();
            kotlin.jvm.functions.Function1 predicate = value -> {
                return isExpired(now, (Map.Entry) value);
            };
            entries.removeIf(entry -> {
                return testPredicate(predicate, entry);
            });
            if (downloadedAt.size() >= 512) {
                downloadedAt.clear();
            }
        }
        downloadedAt.put(key, clock.invoke());
    }

    /**
     * Expired at 30000 ms or more, the same boundary at which checkRecentFailure stops refusing.
     */
    private static final boolean isExpired(long now, Map.Entry it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return now - (Long) it.getValue() >= 30000L;
    }

    private static final boolean testPredicate(kotlin.jvm.functions.Function1 predicate, Object value) {
        return ((Boolean) predicate.invoke(value)).booleanValue();
    }

    /**
     * Rejects non-http(s) URLs with INVALID_ARGUMENT before any disk work. The cache key is the
     * SHA-256 of the URL string exactly as given.
     */
    public final String resolveImage(String url, boolean usePublicFetcher) throws BridgeException, IOException, NoSuchAlgorithmException {
        Object lock;
        Intrinsics.checkNotNullParameter(url, "url");
        Helpers helpers = ImageCache.companion;
        if (!helpers.isHttpUrl(url)) {
            throw new BridgeException("INVALID_ARGUMENT", "url must be http(s)");
        } else {
            startCleanupOnce();
            String key = helpers.sha256Hex(url);
            ConcurrentHashMap concurrentMap = inFlightLocks;
            kotlin.jvm.functions.Function1 mappingFunction = name -> {
                return createLock((String) name);
            };
            // computeIfAbsent hands every concurrent caller of one key the same lock, so only one
            // of them downloads and the others then find the stored file.
            lock = concurrentMap.computeIfAbsent(key, mapping -> {
                return applyMapper(mappingFunction, mapping);
            });
            Intrinsics.checkNotNullExpressionValue(lock, "computeIfAbsent(...)");

            String result;
            try {
                synchronized (lock) {
                    File finalFile = findCachedFile(key);
                    if (finalFile != null) {
                        String absolutePath = finalFile.getAbsolutePath();
                        // Refreshing the modification time on a hit makes trimCache, which evicts
                        // oldest first, keep recently served images.
                        finalFile.setLastModified(((Number) clock.invoke()).longValue());
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                        result = absolutePath;
                    } else {
                        Fetcher fetcherToUse;
                        if (usePublicFetcher) {
                            if (StringsKt.startsWith(url, "https://", true)) {
                                fetcherToUse = publicFetcher;
                                return download(key, url, fetcherToUse);
                            }
                        }

                        fetcherToUse = fetcher;
                        return download(key, url, fetcherToUse);
                    }
                }
            } finally {
                // The two-argument remove drops the entry only if it still maps to this lock
                // object.
                inFlightLocks.remove(key, lock);
            }

            return result;
        }
    }

    /**
     * Returns a fresh monitor object for each new key; the key argument is only null-checked.
     */
    private static final Object createLock(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return new Object();
    }

    private static final Object applyMapper(kotlin.jvm.functions.Function1 mapper, Object value) {
        return mapper.invoke(value);
    }

    /**
     * On a hit the coverUrl supplier is never invoked; on a miss it runs only after the cooldown
     * check, and its result is always fetched with fetcher, not publicFetcher.
     */
    public final String resolveCover(String coverKey, Function0 coverUrl) throws BridgeException, IOException, NoSuchAlgorithmException {
        Object lock;
        Intrinsics.checkNotNullParameter(coverKey, "coverKey");
        Intrinsics.checkNotNullParameter(coverUrl, "url");
        startCleanupOnce();
        Helpers helpers = ImageCache.companion;
        // The unit separator keeps cover keys apart from plain URLs in the hash space.
        String key = helpers.sha256Hex("cover-key\u001F" + coverKey);
        ConcurrentHashMap concurrentMap = inFlightLocks;
        kotlin.jvm.functions.Function1 mappingFunction = name -> {
            return createCoverLock((String) name);
        };
        lock = concurrentMap.computeIfAbsent(key, mapping -> {
            return applyCoverMapper(mappingFunction, mapping);
        });
        Intrinsics.checkNotNullExpressionValue(lock, "computeIfAbsent(...)");

        String result;
        try {
            synchronized (lock) {
                File finalFile = findCachedFile(key);
                if (finalFile != null) {
                    String absolutePath = finalFile.getAbsolutePath();
                    finalFile.setLastModified(((Number) clock.invoke()).longValue());
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    result = absolutePath;
                } else {
                    checkRecentFailure(key);
                    String candidate = (String) coverUrl.invoke();
                    // A null or non-http(s) URL yields NOT_FOUND without recording a failure, so
                    // the supplier is asked again on the next call.
                    if (!helpers.isHttpUrl(candidate)) {
                        throw new BridgeException("NOT_FOUND", "no cover");
                    }

                    String cover = candidate;
                    return download(key, (String) cover, fetcher);
                }
            }
        } finally {
            inFlightLocks.remove(key, lock);
        }

        return result;
    }

    private static final Object createCoverLock(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return new Object();
    }

    private static final Object applyCoverMapper(kotlin.jvm.functions.Function1 mapper, Object value) {
        return mapper.invoke(value);
    }

    // Deletes the oldest files until the cache is back under 90% of its limit; fresh temp files are left alone.
    public final void trimCache() {
        // One clock reading is used for every temp-file age test in this pass.
        long now = ((Number) clock.invoke()).longValue();
        File[] files = dir.listFiles();
        // listFiles returns null if dir is missing or unreadable; the trim then does nothing.
        if (files != null) {
            ArrayList candidates = new ArrayList();

            long totalSize;
            long size;
            for (File file : files) {
                if (file.isFile()) {
                    Helpers helper = companion;
                    Intrinsics.checkNotNull(file);
                    // Temp files younger than 600000 ms are left out of both the total and
                    // deletion, because a download may still be writing them.
                    if (!helper.isTempFile(file) || now - file.lastModified() >= 600000L) {
                        candidates.add(file);
                    }
                }
            }

            totalSize = 0L;
            Iterator iterator = candidates.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                totalSize += ((File) element).length();
            }

            size = totalSize;
            // Example: limit 1000, target 1000*9/10 = 900; files of 400 (oldest), 300 and 350
            // total 1050, so the 400-byte file is deleted, leaving 650, and the loop stops.
            if (totalSize > maxCacheBytes) {
                List oldestFirst = CollectionsKt.sortedWith(candidates, new OldestFirstComparator());
                Iterator iterator2 = oldestFirst.iterator();

                while (iterator2.hasNext()) {
                    File file = (File) iterator2.next();
                    if (size <= maxCacheBytes * 9L / 10L) {
                        return;
                    }

                    long fileSize = file.length();
                    // A file that fails to delete leaves size unchanged, so the loop moves on to
                    // the next oldest file.
                    if (file.delete()) {
                        size -= fileSize;
                    }
                }
            }
        }
    }

    /**
     * Stateless helpers reached through the shared companion instance.
     */
    public static final class Helpers {
        private Helpers() {}

        public Helpers(DefaultConstructorMarker defaultMarker) {
            this();
        }

        /**
         * Case-sensitive match anywhere in the name, the same marker download puts in temp file
         * names.
         */
        private final boolean isTempName(File f) {
            String name = f.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            return StringsKt.contains(name, ".tmp-", false);
        }

        public final boolean isTempFile(File f) {
            return this.isTempName(f);
        }

        /**
         * Hashes the UTF-8 bytes of any string and joins each byte as two lowercase hex digits
         * with no separator, giving 64 characters; the limit of -1 means no truncation.
         */
        public final String sha256Hex(String url) throws IOException, NoSuchAlgorithmException {
            Intrinsics.checkNotNullParameter(url, "url");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = url.getBytes(kotlin.text.Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            byte[] hash = digest.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(hash, "digest(...)");
            return ArraysKt.joinToString(hash, "", "", "", -1, "...", value -> {
                return toHexByte((Byte) value);
            });
        }

        /**
         * For a Byte argument, %02x prints the unsigned value zero-padded, so -1 becomes "ff" and
         * 10 becomes "0a".
         */
        private static final CharSequence toHexByte(byte it) {
            String value = String.format("%02x", Arrays.copyOf(new Object[]{it}, 1));
            Intrinsics.checkNotNullExpressionValue(value, "format(...)");
            return value;
        }

        public final boolean isHttpUrl(String url) {
            if (url != null) {
                boolean http = StringsKt.startsWith(url, "http://", true);
                if (http || StringsKt.startsWith(url, "https://", true)) {
                    return true;
                }
            }

            return false;
        }

        // Recognizes the image type from its leading magic bytes.
        public final String detectImageExtension(byte[] b) {
            // Tests run in order jpg, png, webp, gif, bmp, and the first match wins; an empty or
            // unmatched array returns null. jpg needs at least 3 bytes and png at least 8, though
            // only the first two or three bytes are compared; webp needs 12 bytes with ASCII
            // "RIFF" at offset 0 and "WEBP" at offset 8.
            Intrinsics.checkNotNullParameter(b, "b");
            checks: {
                if (b.length >= 3 && b[0] == -1 && b[1] == -40) {
                    return "jpg";
                }

                if (b.length >= 8 && b[0] == -119 && b[1] == 80 && b[2] == 78) {
                    return "png";
                }

                if (b.length < 12
                    || !Intrinsics.areEqual(new String(b, 0, 4, kotlin.text.Charsets.US_ASCII), "RIFF")
                    || !Intrinsics.areEqual(new String(b, 8, 4, kotlin.text.Charsets.US_ASCII), "WEBP")) {
                    if (b.length >= 3) {
                        Charset charset = kotlin.text.Charsets.US_ASCII;
                        if (Intrinsics.areEqual(new String(b, 0, 3, charset), "GIF")) {
                            return "gif";
                        }
                    }

                    if (b.length >= 2 && b[0] == 66 && b[1] == 77) {
                        return "bmp";
                    }
                    break checks;
                }

                return "webp";
            }

            return null;
        }
    }
}
