/*
 * Writes artwork bytes into a flat directory keyed by their content hash, and helps callers read
 * them back. putStream reads an input up to a size cap and hands the bytes to putBytes. putBytes
 * hashes them, then either reuses an existing file of equal length or writes a uniquely named temp
 * file and renames it into place. fileFor and the shared hash pattern keep every path a single
 * 64-hex name inside the directory. StoreUtil also sniffs an image MIME type from a file's first
 * bytes.
 */
package npod.artwork;

import kotlin.text.Charsets;
import kotlin.text.Regex;

import com.jalvirix.librarydb.db.ArtworkCache;

import kotlin.io.FilesKt;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Content-addressed artwork bytes on disk. Files live at `<dir>/<sha256>`; the name IS the content
 * hash, so identical images are stored once by construction.
 */
public final class ArtworkStore {
    private final File dir;
    public static final StoreUtil util = new StoreUtil(null);
    /**
     * Anchored at both ends, so names with extra characters, such as the temp files' .tmp- suffix,
     * never match.
     */
    private static final Regex HASH_PATTERN = new Regex("^[0-9a-f]{64}$");

    public ArtworkStore(File dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        this.dir = dir;
    }

    /** A content hash: 64 lowercase hex characters. */
    public static final Regex getHASH_PATTERN() {
        return HASH_PATTERN;
    }

    /**
     * Where [hash] lives. Throws on a non-hash name — the last line against path traversal.
     */
    public final File fileFor(String hash) {
        Intrinsics.checkNotNullParameter(hash, "hash");
        if (!ArtworkStore.util.isHash(hash)) {
            throw new IllegalArgumentException("not an artwork hash: " + hash);
        }
        return new File(this.dir, hash);
    }

    /**
     * written is true only when this call moved new bytes into place; false means an equal-length
     * file was already stored.
     */
    public static final class PutResult {
        private final String hash;
        private final File file;
        private final boolean written;

        public PutResult(String hash, File file, boolean written) {
            Intrinsics.checkNotNullParameter(hash, "hash");
            Intrinsics.checkNotNullParameter(file, "file");
            this.hash = hash;
            this.file = file;
            this.written = written;
        }

        public final String getHash() {
            return this.hash;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PutResult)) {
                return false;
            }
            PutResult putResult = (PutResult) other;
            if (!Intrinsics.areEqual(this.hash, putResult.hash)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.file, putResult.file)) {
                return false;
            }
            return this.written == putResult.written;
        }

        public int hashCode() {
            return (((this.hash.hashCode() * 31) + this.file.hashCode()) * 31) + Boolean.hashCode(this.written);
        }

        public String toString() {
            String str = this.hash;
            File file = this.file;
            boolean z = this.written;
            return "Put(hash=" + str + ", file=" + file + ", written=" + z + ")";
        }
    }

    /** Stores [bytes] under their content hash. First-write-wins is safe — equal hash == equal bytes. */
    public final PutResult putBytes(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        // Zero-length input is rejected with IllegalArgumentException; putStream filters that case
        // out first and returns null.
        if (!(bytes.length != 0)) {
            throw new IllegalArgumentException("empty artwork");
        }
        String hash = ArtworkCache.Companion.sha256(bytes);
        File destination = fileFor(hash);
        // Equal length is accepted as a complete copy, because an equal hash already stands for
        // equal content.
        if (destination.isFile() && destination.length() == ((long) bytes.length)) {
            // First-write-wins must still bump recency: GC deletes by content-file age.
            destination.setLastModified(System.currentTimeMillis());
            return new PutResult(hash, destination, false);
        }
        // The directory is created on the first write. The temp file sits in the same directory,
        // so the rename never crosses filesystems.
        this.dir.mkdirs();
        // A random suffix keeps concurrent writers of the same hash from sharing a temp file.
        File tmp = new File(this.dir, hash + ".tmp-" + UUID.randomUUID());
        try {
            FilesKt.writeBytes(tmp, bytes);
            // The rename puts a fully written file at the final name, so a reader never sees a
            // partial content file.
            if (!tmp.renameTo(destination)) {
                // The rename failed: a file of the same length is complete; anything else is
                // replaced.
                if (destination.isFile() && destination.length() == ((long) bytes.length)) {
                    return new PutResult(hash, destination, false);
                }
                destination.delete();
                // One retry after clearing the destination; a second failure throws
                // IllegalStateException, and the finally block removes the temp file.
                if (!tmp.renameTo(destination)) {
                    throw new IllegalStateException("could not store artwork " + hash);
                }
            }
            return new PutResult(hash, destination, true);
        } finally {
            // After a successful rename the temp file no longer exists, so this only cleans up
            // after an early return or a failure.
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /**
     * Stores the stream bounded at [maxBytes]. Returns null when the bound is exceeded or the
     * stream is empty.
     */
    public final PutResult putStream(InputStream input, int maxBytes) throws IOException {
        Intrinsics.checkNotNullParameter(input, "input");
        // null means the cap was passed, and any bytes read so far are dropped.
        byte[] bytes = util.readBounded(input, maxBytes);
        if (bytes == null) {
            return null;
        }
        if (!(bytes.length == 0)) {
            return putBytes(bytes);
        }
        return null;
    }

    public static PutResult putStream$default(ArtworkStore artworkStore, InputStream inputStream, int i, int i2, Object obj) throws IOException {
        if ((i2 & 2) != 0) {
            // The default cap when the caller omits maxBytes is 16777216 bytes, which is 16 MiB.
            i = 16777216;
        }
        return artworkStore.putStream(inputStream, i);
    }

    /** Helpers: hash validation, bounded reads and MIME sniffing. */
    public static final class StoreUtil {
        private StoreUtil() {
        }

        public StoreUtil(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isHash(String s) {
            Intrinsics.checkNotNullParameter(s, "s");
            return ArtworkStore.getHASH_PATTERN().matches(s);
        }

        /**
         * Reads [input], returning its bytes, or null once the count passes [maxBytes].
         */
        public final byte[] readBounded(InputStream input, int maxBytes) throws IOException {
            Intrinsics.checkNotNullParameter(input, "input");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in chunks of 64 KiB.
            byte[] buffer = new byte[65536];
            while (true) {
                int read = input.read(buffer);
                if (!(read >= 0)) {
                    return out.toByteArray();
                }
                // Checked before writing, so the buffer never grows past maxBytes. Example: with
                // maxBytes of 100000, two full 65536-byte reads reach 131072 on the second read,
                // which returns null. A stream of exactly maxBytes is accepted.
                if (out.size() + read > maxBytes) {
                    return null;
                }
                out.write(buffer, 0, read);
            }
        }

        /**
         * The MIME type for a stored file, sniffed from magic bytes.
         */
        public final String detectMimeType(File file) {
            Intrinsics.checkNotNullParameter(file, "file");
            try {
                InputStream input = new FileInputStream(file);
                Throwable failure = null;
                try {
                    byte[] head = new byte[12];
                    // A single read of at most 12 bytes, which may return fewer. The -1 from an
                    // empty file is clamped to 0, giving an empty head and the jpeg fallback.
                    head = Arrays.copyOf(head, RangesKt.coerceAtLeast(input.read(head), 0));
                    Intrinsics.checkNotNullExpressionValue(head, "copyOf(...)");
                    return ArtworkStore.util.mimeFromHead(head);
                } catch (Throwable th) {
                    failure = th;
                    throw th;
                } finally {
                    // Closes the stream and attaches any close failure to the original exception.
                    CloseableKt.closeFinally(input, failure);
                }
            } catch (IOException e) {
                // The IOException escapes undeclared, so callers can receive it even though
                // detectMimeType has no throws clause.
                throw sneakyThrow(e);
            }
        }

        /**
         * Plain bytes → MIME type; [detectMimeType]'s file-free core.
         */
        public final String mimeFromHead(byte[] head) {
            Intrinsics.checkNotNullParameter(head, "head");
            // Java bytes are signed, so high-bit marker values appear as negative literals. Each
            // branch checks the length before indexing, so a short head falls through to the later
            // checks instead of throwing.
            if (head.length >= 3 && head[0] == -1 && head[1] == -40) {
                return "image/jpeg";
            }
            if (head.length >= 8 && head[0] == -119 && head[1] == 80 && head[2] == 78) {
                return "image/png";
            }
            // The WebP check compares bytes 0 to 3 and 8 to 11, skipping the RIFF size field
            // between them.
            if (head.length >= 12 && Intrinsics.areEqual(new String(head, 0, 4, Charsets.US_ASCII), "RIFF") && Intrinsics.areEqual(new String(head, 8, 4, Charsets.US_ASCII), "WEBP")) {
                return "image/webp";
            }
            if (head.length >= 3 && Intrinsics.areEqual(new String(head, 0, 3, Charsets.US_ASCII), "GIF")) {
                return "image/gif";
            }
            if (head.length >= 2 && head[0] == 66 && head[1] == 77) {
                return "image/bmp";
            }
            // Unknown: fall back to jpeg.
            return "image/jpeg";
        }

        /** Rethrows a checked exception without declaring it. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at runtime, so the original exception is thrown unchanged; the
            // RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }
    }
}
