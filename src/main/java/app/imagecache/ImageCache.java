/*
 * Keeps a disk cache of downloaded images, stored as JPEG files named by the SHA-256 hex of a
 * caller's key, and fills misses through a pluggable Downloader. fetch first looks for the file.
 * It then checks a five-minute per-key failure memory and a per-server backoff. Concurrent
 * requests for one key share a single future, at most three downloads run at once, and each image
 * is re-encoded by compressImage, saved atomically and followed by an age-based trim of the
 * directory. The injected clock drives the failure windows and the last-modified stamps that
 * trimming sorts by. Leftover temp files are removed once per instance, on the first fetch.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import kotlin.text.StringsKt;

import kotlin.LazyKt;
import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.io.CloseableKt;

import npod.artwork.BitmapSizing;

public final class ImageCache {

    /**
     * Stateless helpers reached statically: downloading, redirect checks, hashing and image
     * re-encoding.
     */
    public static final ImageCacheHelpers Companion = new ImageCacheHelpers(null);

    /**
     * One OkHttp client, built on first use and shared by every ImageCache instance.
     */
    private static final kotlin.Lazy httpClientLazy = LazyKt.lazy(() -> buildClient());

    private final File dir;
    private final Downloader download;
    /**
     * Returns the current time in milliseconds as a Long; it is cast at each use.
     */
    private final Function0 clock;
    /**
     * Maps a key to the CompletableFuture of the fetch in progress for it; the caller that inserts
     * it owns the download.
     */
    private final ConcurrentHashMap inFlight;
    /**
     * Maps a key to the clock time of its last failed fetch; the entry is removed on success.
     */
    private final ConcurrentHashMap failedAt;
    /**
     * Maps a serverId to a Backoff holding its consecutive-failure count and last failure time.
     */
    private final ConcurrentHashMap hostBackoff;
    /**
     * Three permits; fetch only uses tryAcquire, so callers beyond three give up instead of
     * queueing.
     */
    private final Semaphore semaphore;
    private final AtomicBoolean cleaned;
    /**
     * Limit in bytes for the .jpg files, 67108864 = 64 MiB; trimming goes down to 90% of it.
     */
    private long maxSize;

    public ImageCache(File dir, Downloader download, Function0 clock)
    {
        Intrinsics.checkNotNullParameter(dir, "dir");
        Intrinsics.checkNotNullParameter(download, "download");
        Intrinsics.checkNotNullParameter(clock, "clock");

        this.dir = dir;
        this.download = download;
        this.clock = clock;

        inFlight = new ConcurrentHashMap();
        failedAt = new ConcurrentHashMap();
        hostBackoff = new ConcurrentHashMap();
        semaphore = new Semaphore(3);
        cleaned = new AtomicBoolean(false);
        maxSize = 67108864L;
    }

    /**
     * Default-arguments constructor: mask bit 2 replaces the downloader with Companion.download,
     * and bit 4 replaces the clock with the system clock.
     */
    public ImageCache(File file, Downloader downloader, Function0 clock, int defaultConstructorMarker, DefaultConstructorMarker defaultConstructorMarker1) {
        this(file, (defaultConstructorMarker & 2) != 0 ? (url, hosts) -> fetchBytes(url, hosts) : downloader, (defaultConstructorMarker & 4) != 0 ? SystemClock2.INSTANCE : clock);
    }

    /**
     * Adapts the companion's OkHttp download to the Downloader signature.
     */
    private static final byte[] fetchBytes(String url, Set hosts) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(hosts, "hosts");
        return Companion.download(url, hosts);
    }

    public static final kotlin.Lazy getClientLazy() {
        return httpClientLazy;
    }

    /**
     * Deletes every regular file in dir whose name contains ".tmp-", only on the first call per
     * instance; compareAndSet makes repeated or concurrent callers return at once. listFiles
     * yields null when dir is missing, and any exception is swallowed so cleanup never fails a
     * fetch.
     */
    private final void cleanTempFiles()
    {
        AtomicBoolean atomicBoolean = this.cleaned;
        if (!atomicBoolean.compareAndSet(false, true)) {
            return;
        }

        try {
            File[] files = this.dir.listFiles(file -> isTempFile(file));

            if (files != null) {
                for (File file2 : files) {
                    file2.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    private static final boolean isTempFile(File file) {
        if (file.isFile()) {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            if (StringsKt.contains(name, ".tmp-", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Redirects are switched off so that download can vet each hop with isRedirectAllowed; retries
     * are off so a failure surfaces at once.
     */
    private static final OkHttpClient buildClient()
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder = builder.connectTimeout(2000L, TimeUnit.MILLISECONDS);
        builder = builder.readTimeout(8000L, TimeUnit.MILLISECONDS);
        builder = builder.callTimeout(8000L, TimeUnit.MILLISECONDS);
        builder = builder.followRedirects(false);
        builder = builder.followSslRedirects(false);
        builder = builder.retryOnConnectionFailure(false);
        OkHttpClient client = builder.build();

        return client;
    }

    /**
     * Uses the injected clock: a key that failed at 1000 and is checked at 200000 is 199000 ms
     * old, under 300000, so it is still skipped.
     */
    private final boolean isRecentFailure(String key)
    {
        Long failTime = (Long)this.failedAt.get(key);
        boolean result = false;
        if (failTime != null) {
            long timeSince = (Long)this.clock.invoke() - failTime;
            if (timeSince < 300000L) {
                result = true;
            }
        }
        return result;
    }

    public static File fetchDefaults(ImageCache cache, String key, String serverId, Set allowedHosts, Function0 url, int mask, Object marker)
            throws IOException, NoSuchAlgorithmException {
        // The server id defaults to the part of the key before the unit separator
        if ((mask & 2) != 0) {
            serverId = StringsKt.substringBefore(key, '\u001f', key);
        }
        if ((mask & 4) != 0) {
            allowedHosts = SetsKt.emptySet();
        }
        return cache.fetch(key, serverId, allowedHosts, url);
    }

    /**
     * On success the server's entry is dropped. On failure its count rises by one and the clock
     * time is stamped. putIfAbsent makes racing threads share one Backoff, and the lock keeps
     * count and timestamp consistent with isHostThrottled.
     */
    private final void updateHostFailure(String serverId, boolean failed)
    {
        if (!failed) {
            this.hostBackoff.remove(serverId);
            return;
        }

        ConcurrentHashMap concurrentHashMap = this.hostBackoff;
        Object backoff = concurrentHashMap.get(serverId);


        if (backoff == null) {
            Object newBackoff = new Backoff(0, 0L);
            Object existing = concurrentHashMap.putIfAbsent(serverId, newBackoff);
            backoff = existing != null ? existing : newBackoff;
        }

        Backoff b = (Backoff)backoff;
        Intrinsics.checkNotNull(b);

        synchronized(b) {
            b.setCount(b.getCount()+1);
            b.setTimestamp(((Number)this.clock.invoke()).longValue());
        }


    }

    // A server is skipped for two minutes after three failures in a row
    private final boolean isHostThrottled(String serverId)
    {
        Backoff backoff = (Backoff)this.hostBackoff.get(serverId);
        if (backoff == null) {
            return false;
        }

        synchronized(backoff) {
            if (backoff.getCount() >= 3) {
                // Measured from the most recent failure, not the first.
                long after = (Long)this.clock.invoke() - backoff.getTimestamp();
                if (after < 120000L) {
                    return true;
                }
                // After the window the count drops to 2, not 0, so one more failure throttles
                // again at once. Example: three failures up to t=2000 ms; at t=130000 ms, 128000 ≥
                // 120000, so a try is allowed; if it fails the count is 3 again.
                backoff.setCount(2);
                return false;
            }
        }

        return false;
    }

    // Re-encodes the image as JPEG, writes it to a temp file and renames it into place
    private final boolean saveAtomically(byte[] bytes, File finalFile)
    {
        // Null means the bytes could not be decoded or encoded; fetch records that as a failure.
        byte[] jpegBytes = Companion.compressImage(bytes);
        if (jpegBytes == null) {
            return false;
        }

        // Creates the cache directory on the first save if it is missing.
        this.dir.mkdirs();
        // The random UUID keeps concurrent writers off each other's temp file, and ".tmp-" lets
        // cleanTempFiles find leftovers.
        File tempFile = new File(this.dir, finalFile.getName() + ".tmp-" + UUID.randomUUID());
        try {
            kotlin.io.FilesKt.writeBytes(tempFile, jpegBytes);

            if (tempFile.renameTo(finalFile)) {
                return true;
            }

            // renameTo may fail when finalFile already exists; this deletes it and renames once
            // more, returning false if either step fails.
            return finalFile.delete() && tempFile.renameTo(finalFile);
        } finally {
            // Removes the temp file when the rename failed or writeBytes threw; after a successful
            // rename it no longer exists.
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }

    // Deletes the oldest images until the cache is back under 90% of maxSize
    private final void trimCache()
    {
        // Only .jpg files count toward the size.
        File[] files = this.dir.listFiles(file -> isJpeg(file));
        if (files == null) {
            return;
        }

        long totalSize = 0L;
        for (File file : files) {
            totalSize += file.length();
        }

        if (totalSize <= this.maxSize) {
            return;
        }

        // Oldest lastModified first; fetch stamps files on every hit, so the least recently used
        // go first. Example: 70 MiB in total with the default limit deletes until the total is at
        // most 60397977 bytes (67108864*9/10 in integer division).
        List<File> sorted = (List<File>) ArraysKt.sortedWith(files, new ModifiedComparator());
        for (File file : sorted) {
            if (totalSize <= (this.maxSize * 9) / 10) {
                break;
            }
            long size = file.length();
            // A file that fails to delete is not subtracted, and the loop moves on to the next.
            if (file.delete()) {
                totalSize -= size;
            }
        }
    }

    private static final boolean isJpeg(File file) {
        if (file.isFile()) {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            if (StringsKt.endsWith(name, ".jpg", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the cached file, or null when the key failed recently, the server is throttled, all
     * three slots are busy, the download or save fails, or waiting on another caller fails or
     * passes 8500 ms. url is invoked only when a download really starts, and a null URL counts as
     * a failure.
     */
    public final File fetch(String key, String serverId, Set allowedHosts, Function0 url)
            throws IOException, NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(allowedHosts, "allowedHosts");
        Intrinsics.checkNotNullParameter(url, "url");
        cleanTempFiles();

        // Gives any key a fixed 64-character name that is safe on the filesystem.
        String sha256Hex = Companion.sha256Hex(key);
        File file = new File(this.dir, sha256Hex + ".jpg");

        if (file.isFile()) {
            // Stamping lastModified on a hit is what makes trimCache evict by recent use rather
            // than by download time.
            file.setLastModified((Long)this.clock.invoke());
            return file;
        }

        // Cheap rejects before claiming the in-flight slot; they are checked again once this
        // caller owns it.
        if (isRecentFailure(key) || isHostThrottled(serverId)) {
            return null;
        }

        CompletableFuture future = new CompletableFuture();
        // Exactly one caller per key inserts its future and downloads; the others get that owner's
        // future.
        CompletableFuture existingFuture = (CompletableFuture)this.inFlight.putIfAbsent(key, future);

        // Another caller is already fetching this key; wait for its result
        if (existingFuture != null) {
            try {
                // Waits slightly longer than download's 8000 ms deadline. A timeout, an interrupt
                // or a null result all give null.
                Object returnval = existingFuture.get(8500L, TimeUnit.MILLISECONDS);
                return (File)returnval;
            }  catch (Exception e) {
                return null;
            }
        }

        File result = null;
        try {
            attempt: {
                // A previous owner may have saved the file between the first check and
                // putIfAbsent.
                if (file.isFile()) {
                    result = file;
                    break attempt;
                }

                // tryAcquire never blocks; a busy slot returns null without recording a failure.
                if (isRecentFailure(key) || isHostThrottled(serverId) || !this.semaphore.tryAcquire()) {
                    break attempt;
                }

                boolean success = false;
                try {
                    String target = (String)url.invoke();
                    byte[] bytes;
                    if (target != null) {
                        try {
                            // Any Throwable from the downloader, errors included, turns into a
                            // failed attempt rather than propagating.
                            bytes = download.download(target, allowedHosts);
                        } catch (Throwable e) {
                            bytes = null;
                        }
                    } else {
                        bytes = null;
                    }
                    success = bytes != null && saveAtomically(bytes, file);
                } finally {
                    // The permit goes back before bookkeeping and trimming, so those steps do not
                    // hold a download slot.
                    this.semaphore.release();
                }

                if (!success) {
                    // Starts the five-minute skip for this key and counts toward the server's
                    // three-failure throttle.
                    this.failedAt.put(key, clock.invoke());
                    updateHostFailure(serverId, true);
                    break attempt;
                }

                this.failedAt.remove(key);
                updateHostFailure(serverId, false);
                // Trims only after a successful save, the one path where the cache grows.
                trimCache();

                result = file;
            }
        } catch(Throwable t) {
            // If url.invoke, saving or trimming throws, the entry is freed and waiters get null at
            // once rather than waiting out 8500 ms. Removing with both key and future clears only
            // this owner's entry.
            this.inFlight.remove(key, future);
            future.complete(null);
            throw t;
        }

        inFlight.remove(key, future);
        // Waiters receive the same result as the owner, possibly null.
        future.complete(result);

        return result;
    }

    public static final class ImageCacheHelpers {
        private ImageCacheHelpers() {
        }

        public ImageCacheHelpers(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private final OkHttpClient getClient() {
            return (OkHttpClient)getClientLazy().getValue();
        }

        /**
         * GETs url and follows redirects by hand, four requests at most. Returns the body of a 200
         * response, or null on another status, a non-http(s) URL, a disallowed redirect, a body
         * over 10485760 bytes (10 MiB), a missed 8000 ms overall deadline, or any exception.
         */
        public final byte[] download(String url, Set allowedHosts) {
            long deadline;
            long left;
            Request request;
            okhttp3.Call call;
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(allowedHosts, "allowedHosts");
            if (!StringsKt.startsWith(url, "http://", false) && !StringsKt.startsWith(url, "https://", false)) {
                return null;
            }

            String currentUrl = url;
            // One deadline covers all hops; it uses the wall clock, not the cache's injected
            // clock.
            deadline = System.currentTimeMillis() + 8000L;

            // Redirects are followed by hand, at most four requests in all
            for(int i = 0; i < 4; ++i) {
                left = deadline - System.currentTimeMillis();
                if (left <= 0L) {
                    return null;
                }

                try {
                    request = (new Request.Builder()).url(currentUrl).get().build();
                } catch (Exception e) {
                    return null;
                }

                call = getClient().newCall(request);

                // Each hop gets only the remaining budget: a first hop taking 3000 ms leaves at
                // most 5000 ms for the next.
                call.timeout().timeout(left, TimeUnit.MILLISECONDS);

                try {
                    Response response = call.execute();

                    try {
                        if (response.isRedirect()) {
                            String location, redirected = response.header("Location");
                            HttpUrl resolved;

                            if (redirected != null) {
                                location = redirected;
                                // Resolves relative Location values against the URL that was
                                // actually requested.
                                resolved = response.request().url().resolve(location);

                                if (resolved != null) {
                                    redirected = resolved.toString();
                                } else {
                                    redirected = null;
                                }

                                if (redirected != null && isRedirectAllowed(currentUrl, redirected, allowedHosts)) {
                                    currentUrl = redirected;
                                    continue;
                                }
                            }
                            return null;
                        }

                        if (response.code() != 200) {
                            return null;
                        }

                        ResponseBody body = response.body();
                        if (body == null) {
                            return null;
                        }

                        // contentLength is -1 when unknown, so this rejects only declared
                        // oversize; the read loop enforces the limit otherwise.
                        if (body.contentLength() > 10485760L) {
                            return null;
                        }

                        InputStream input = body.byteStream();
                        try {
                            ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();

                            byte[] downloadedBytes;
                            byte[] temp = new byte[16384];

                            while(true) {
                                int read = input.read(temp);
                                if (read < 0) {
                                    downloadedBytes = outBuffer.toByteArray();
                                    break;
                                }

                                outBuffer.write(temp, 0, read);
                                // Checked after each 16384-byte chunk, so the buffer may pass the
                                // limit by up to one chunk before null is returned.
                                if (outBuffer.size() > 10485760) {
                                    return null;
                                }

                                long now = System.currentTimeMillis();
                                // The deadline is also checked between reads; a single blocked
                                // read is bounded by the call timeout.
                                if (now > deadline) {
                                    return null;
                                }
                            }

                            return downloadedBytes;
                        } finally {
                            CloseableKt.closeFinally(input, (Throwable)null);
                        }
                    } finally {
                        CloseableKt.closeFinally(response, (Throwable)null);
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            // Reached when the fourth request is still a redirect.
            return null;
        }

        // A redirect may not leave https and must stay on the same host or go to an allowed one
        public final boolean isRedirectAllowed(String fromUrl, String toUrl, Set allowedHosts) {
            HttpUrl.Companion companion;
            HttpUrl from;
            HttpUrl to;


            Intrinsics.checkNotNullParameter(fromUrl, "from");
            Intrinsics.checkNotNullParameter(toUrl, "to");
            Intrinsics.checkNotNullParameter(allowedHosts, "allowedHosts");
            companion = HttpUrl.Companion;
            from = companion.parse(fromUrl);

            if (from == null) {
                return false;
            }

            to = companion.parse(toUrl);
            if (to == null) {
                return false;
            }

            // Only a downgrade is rejected: http to https is allowed, as is http to http.
            if (from.isHttps() && !to.isHttps()) {
                return false;
            }

            if (StringsKt.equals(to.host(), from.host(), true)) {
                return true;
            }

            for(String allowed : (Set<String>) allowedHosts) {
                HttpUrl hostUrl = HttpUrl.Companion.parse(allowed);

                if (hostUrl != null) {
                    String allowedHost = hostUrl.host();
                    if (allowedHost != null && StringsKt.equals(allowedHost, to.host(), true)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Hashes the UTF-8 bytes and joins two lowercase hex digits per byte with no separator or
         * truncation, giving 64 characters.
         */
        public final String sha256Hex(String input) throws IOException, NoSuchAlgorithmException {
            Object hashed;
            Intrinsics.checkNotNullParameter(input, "s");

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] bytes = input.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            hashed = digest.digest(bytes);

            String hex = ArraysKt.joinToString((byte[])hashed, "", "", "", -1, "...", (b) -> hexByte((Byte) b));
            return hex;
        }

        private static final CharSequence hexByte(byte b) {
            String res;
            String pattern = "%02x";
            Object[] bArgs = new Object[]{b};
            // %02x formats a negative Byte as its unsigned value, so -1 becomes "ff".
            res = String.format(pattern, Arrays.copyOf(bArgs, bArgs.length));
            Intrinsics.checkNotNullExpressionValue(res, "format(...)");
            return res;
        }

        // Downscales to at most 512 px, flattens onto white and encodes as JPEG
        public final byte[] compressImage(byte[] bytes) {
            Intrinsics.checkNotNullParameter(bytes, "bytes");
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This first pass reads only the dimensions; non-positive sizes mean the bytes are not
            // a decodable image.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }

            BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
            BitmapSizing sizing = BitmapSizing.INSTANCE;
            // Subsampling at decode time, for a 512 px target, keeps memory low; scaleToFit then
            // sets the exact size.
            decodeOpts.inSampleSize = sizing.calculateInSampleSize(bounds.outWidth, bounds.outHeight, 512);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOpts);
            if (bitmap == null) {
                return null;
            } else {
                Pair scaledSize = sizing.scaleToFit(bitmap.getWidth(), bitmap.getHeight(), 512);
                int scaledWidth = ((Number)scaledSize.getFirst()).intValue();
                int scaledHeight = ((Number)scaledSize.getSecond()).intValue();

                Bitmap scaled, canvasBitmap, resized;
                if (scaledWidth != bitmap.getWidth() || scaledHeight != bitmap.getHeight()) {
                    scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                    resized = scaled;
                    // createScaledBitmap can return the same bitmap, which must not be recycled
                    // while still in use.
                    if (resized != bitmap) {
                        bitmap.recycle();
                    }
                    Intrinsics.checkNotNullExpressionValue(resized, "also(...)");
                    bitmap = resized;
                }

                canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(canvasBitmap, "createBitmap(...)");

                Canvas canvas = new Canvas(canvasBitmap);

                // -1 is opaque white (0xFFFFFFFF); JPEG has no alpha, so transparent areas come
                // out white.
                canvas.drawColor(-1);
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                bitmap.recycle();
                bitmap = canvasBitmap;
                byte[] out;
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    try {
                        byte[] result;
                        // Quality 85; a failed compress yields null.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream)) {
                            result = null;
                        } else {
                            result = stream.toByteArray();
                        }

                        out = result;
                    } finally {
                        CloseableKt.closeFinally(stream, (Throwable)null);
                    }
                } finally {
                    // The drawn bitmap is recycled whether compress succeeds or throws.
                    bitmap.recycle();
                }

                return out;
            }
        }

    }


    /**
     * Returns the image bytes, or null for a failure; fetch also treats a thrown exception as a
     * failure.
     */
    public interface Downloader {
        byte[] download(String url, Set allowedHosts);
    }

    /**
     * Mutable failure count and last-failure time for one server; every read and write
     * synchronizes on the instance.
     */
    private static final class Backoff {
        private int count;
        private long timestamp;

        public Backoff(int c, long t) {
            this.count = c;
            this.timestamp = t;
        }

        public final long getTimestamp() {
            return this.timestamp;
        }

        public final int getCount() {
            return this.count;
        }

        public final void setTimestamp(long t) {
            this.timestamp = t;
        }

        public final void setCount(int t) {
            this.count = t;
        }
    }
}
