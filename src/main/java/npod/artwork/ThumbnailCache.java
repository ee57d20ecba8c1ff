/*
 * Produces JPEG thumbnails of stored artwork on demand and caches them under the artwork
 * directory, with one subdirectory per pixel size. path returns an existing thumbnail at once.
 * Otherwise it takes a lock per size and hash, so that concurrent callers decode a given image
 * only once. It then decodes with power-of-two subsampling followed by exact scaling, flattens any
 * transparency, and writes the JPEG through a temp file and a rename. pathFor gives the location
 * without decoding anything, and ArtworkGc deletes these files once their content file is gone.
 */
package npod.artwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cached downscaled JPEGs of stored artwork, at `<artworkDir>/thumbs/<px>/<hash>`.
 */
public final class ThumbnailCache {
    public static final ThumbnailCacheUtil util = new ThumbnailCacheUtil(null);
    /**
     * Built on first access; it runs a single daemon worker thread.
     */
    private static final Lazy decodeExecutor = LazyKt.lazy(() -> createExecutor());
    private final File artworkDir;
    /**
     * When true, path throws on the main thread; the default-argument constructor (mask bit 2)
     * sets it to true.
     */
    private final boolean checkMainThread;
    /**
     * Maps a "px/hash" key to the lock object shared by callers decoding that same thumbnail; each
     * entry lasts only while a call is in progress.
     */
    private final ConcurrentHashMap inFlight;

    public ThumbnailCache(File artworkDir, boolean checkMainThread) {
        Intrinsics.checkNotNullParameter(artworkDir, "artworkDir");
        this.artworkDir = artworkDir;
        this.checkMainThread = checkMainThread;
        this.inFlight = new ConcurrentHashMap();
    }

    public ThumbnailCache(File file, boolean z, int mask, DefaultConstructorMarker marker) {
        this(file, (mask & 2) != 0 ? true : z);
    }

    public static final class ThumbnailCacheUtil {
        private ThumbnailCacheUtil() {
        }

        public ThumbnailCacheUtil(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
            @Override
            public final Thread newThread(Runnable runnable) {
                return ThumbnailCache.threadFactory(runnable);
            }
        });
    }

    /** Daemon thread for the single decode worker. */
    private static final Thread threadFactory(Runnable runnable) {
        Thread thread = new Thread(runnable, "npod-thumbs");
        // A daemon thread does not keep the JVM alive on its own.
        thread.setDaemon(true);
        return thread;
    }

    /**
     * The on-disk path for [hash] at [size], or null when the source is missing or cannot be
     * decoded. Synchronous decode — worker threads only.
     */
    public final File path(String hash, ThumbnailSize size) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(hash, "hash");
        Intrinsics.checkNotNullParameter(size, "size");
        if (this.checkMainThread && Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            // Decoding blocks; keep it off the main thread.
            throw new IllegalStateException("ArtworkThumbs.path must not run on the main thread");
        }
        // pathFor validates the hash first, so a non-hash name throws IllegalArgumentException
        // before any disk access.
        File destination = pathFor(hash, size);
        if (destination.isFile()) {
            return destination;
        }
        Object scopedLock = this.inFlight.get(size.getPixels() + "/" + hash);
        if (scopedLock == null) {
            Object localLock = new Object();
            // putIfAbsent settles the race between two callers that both found no entry: the later
            // one adopts the earlier one's lock.
            Object raced2 = this.inFlight.putIfAbsent(size.getPixels() + "/" + hash, localLock);
            scopedLock = raced2 != null ? raced2 : localLock;
        }
        try {
            synchronized (scopedLock) {
                // Another worker may have finished (or be finishing) the same decode.
                if (destination.isFile()) {
                    return destination;
                }
                File source = new File(this.artworkDir, hash);
                if (!source.isFile()) {
                    // Missing content, such as a file already collected, yields null rather than
                    // an exception.
                    return null;
                }
                Bitmap bitmap = decodeScaled(source, size.getPixels());
                if (bitmap == null) {
                    return null;
                }
                try {
                    writeJpeg(bitmap, destination);
                } finally {
                    // The bitmap is recycled whether or not the write succeeded.
                    bitmap.recycle();
                }
                return destination;
            }
        } finally {
            // The key is removed whenever a call leaves, including on null results and exceptions.
            this.inFlight.remove(size.getPixels() + "/" + hash);
        }
    }

    private final Bitmap decodeScaled(File source, int maxEdge) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the dimensions without allocating pixels; non-positive sizes
        // mean the file could not be decoded as an image.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = BitmapSizing.INSTANCE.calculateInSampleSize(bounds.outWidth, bounds.outHeight, maxEdge);
        Bitmap decoded = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (decoded == null) {
            return null;
        }
        Bitmap scaled = decoded;
        // inSampleSize only steps by powers of two; finish to the exact edge.
        Pair target2 = BitmapSizing.INSTANCE.scaleToFit(scaled.getWidth(), scaled.getHeight(), maxEdge);
        int width = ((Number) target2.getFirst()).intValue();
        int height = ((Number) target2.getSecond()).intValue();
        if (width != scaled.getWidth() || height != scaled.getHeight()) {
            scaled = Bitmap.createScaledBitmap(scaled, width, height, true);
            // createScaledBitmap can return its input unchanged, so the original is recycled only
            // when a new bitmap came back.
            if (scaled != decoded) {
                decoded.recycle();
            }
            Intrinsics.checkNotNullExpressionValue(scaled, "also(...)");
        }
        if (scaled.hasAlpha()) {
            // JPEG has no alpha channel; flatten transparent covers onto white.
            Bitmap opaque = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(opaque, "createBitmap(...)");
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(-1);
            canvas.drawBitmap(scaled, 0.0F, 0.0F, null);
            scaled.recycle();
            scaled = opaque;
        }
        return scaled;
    }

    /** Encodes [bitmap] as JPEG into a temp file, then renames it onto [destination]. */
    private final void writeJpeg(Bitmap bitmap, File destination) throws FileNotFoundException {
        File file = destination.getParentFile();
        if (file != null) {
            file.mkdirs();
        }
        String str = destination.getName();
        // The temp file uses the same directory and a random suffix, so concurrent writers never
        // share it and the rename stays within one filesystem.
        File temp = new File(destination.getParentFile(), str + ".tmp-" + UUID.randomUUID());
        try {
            FileOutputStream output = new FileOutputStream(temp);
            Throwable th = null;
            try {
                // Quality is 85 out of 100. A false result from compress becomes an exception, so
                // a failed encode is never renamed into place.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output)) {
                    throw new IllegalStateException("jpeg encode failed");
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable failure) {
                th = failure;
                throw failure;
            } finally {
                CloseableKt.closeFinally(output, th);
            }
            // Same replace-then-retry step as ArtworkStore.putBytes; a second failure throws, and
            // the finally block deletes the temp file.
            if (!temp.renameTo(destination)) {
                destination.delete();
                if (!temp.renameTo(destination)) {
                    throw new IllegalStateException("could not store thumbnail " + destination.getName());
                }
            }
        } finally {
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    public final File pathFor(String hash, ThumbnailSize size) {
        Intrinsics.checkNotNullParameter(hash, "hash");
        Intrinsics.checkNotNullParameter(size, "size");
        if (!ArtworkStore.util.isHash(hash)) {
            throw new IllegalArgumentException("not an artwork hash: " + hash);
        }
        // Example: a size whose getPixels is 256 and a hash h give <artworkDir>/thumbs/256/h.
        return new File(new File(new File(this.artworkDir, "thumbs"), String.valueOf(size.getPixels())), hash);
    }
}
