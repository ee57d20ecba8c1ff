/*
 * Builds a gzip-compressed export from text that arrives in pieces. Each call first checks the id,
 * then either starts or extends a plain part file named from that id. A call flagged last
 * compresses the whole part file into a gzip file. Calls for one id must come in order, beginning
 * with one flagged first, because later chunks are appended to whatever the part file already
 * holds. The compressed output goes to a temporary file and is renamed to the final name only
 * after compression has finished.
 */
package app.library2;

import com.jalvirix.librarydb.bridge.BridgeException;
import com.getcapacitor.JSObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.KotlinNothingValueException;

import org.json.JSONObject;

/**
 * Chunked legacy-export writer: text chunks are appended to `legacy-<id>.json.part` in the given
 * directory, and the last chunk gzips that file to `legacy-<id>.json.gz`.
 */
public final class LegacyExportWriter {

    /**
     * Directory that holds the part, temporary and gzip files; every chunk write calls mkdirs on
     * it before touching them.
     */
    private final File dir;

    public LegacyExportWriter(File dir) {
        this.dir = dir;
    }

    /** Writes one chunk (`{id, chunk?, first?, last?}`); on the last chunk gzips the part file and returns its path and size. */
    public JSObject writeExportChunk(JSONObject a) {
        // Any throwable raised inside is passed on unchanged through rethrow, so checked IO
        // exceptions escape without being declared or wrapped.
        try {
            String id = a.optString("id", "");
            // The id becomes part of file names, so it must be 1 to 64 letters, digits,
            // underscores or hyphens; a missing id defaults to the empty string and fails this
            // check.
            if (!Companion.idPattern.matches(id)) {
                PageArgs.Companion.invalidArgument("id must match " + Companion.idPattern.getPattern());
                // Ends the branch should invalidArgument return normally.
                throw new KotlinNothingValueException();
            }
            // An absent or JSON-null chunk counts as empty text, so a call can open or close an
            // export without adding anything.
            String part = a.has("chunk") && !a.isNull("chunk") ? a.optString("chunk", "") : "";
            dir.mkdirs();
            File partFile = new File(dir, "legacy-" + id + ".json.part");
            // first: true overwrites any earlier part file for this id, which restarts the export
            // from this chunk.
            if (a.optBoolean("first", false)) {
                kotlin.io.FilesKt.writeText(partFile, part, kotlin.text.Charsets.UTF_8);
            } else {
                // A non-first chunk with no part file is rejected; a completed export deletes its
                // part file, so this also catches chunks sent after the last one.
                if (!partFile.exists()) {
                    PageArgs.Companion.invalidArgument("no export in progress for " + id + " (send first: true)");
                    throw new KotlinNothingValueException();
                }
                kotlin.io.FilesKt.appendText(partFile, part, kotlin.text.Charsets.UTF_8);
            }
            // Without last: true the text stays in the part file and the reply tells the caller
            // that more chunks are expected.
            if (!a.optBoolean("last", false)) {
                return new JSObject().put("done", false);
            }
            File gz = new File(dir, "legacy-" + id + ".json.gz");
            File tmp = new File(dir, "legacy-" + id + ".json.gz.tmp");
            // Closing the gzip stream writes the gzip trailer and flushes the buffer before the
            // raw file stream closes.
            try (FileOutputStream raw = new FileOutputStream(tmp);
                 GZIPOutputStream gzip = new GZIPOutputStream(new BufferedOutputStream(raw, 8192))) {
                try (FileInputStream input = new FileInputStream(partFile)) {
                    // Copies the part file as raw bytes in 8192-byte blocks, so the UTF-8 text is
                    // not decoded again.
                    kotlin.io.ByteStreamsKt.copyTo(input, gzip, 8192);
                }
            }
            // Clears any earlier gzip for this id so the rename does not meet an existing target.
            if (gz.exists()) gz.delete();
            // On a failed rename the temporary file is removed but the part file is kept, so the
            // caller can send another last chunk to retry.
            if (!tmp.renameTo(gz)) {
                tmp.delete();
                throw new BridgeException("DB_ERROR", "could not write " + gz.getName());
            }
            // Removing the part file ends the export; further non-first chunks for this id fail
            // until a new first chunk arrives.
            partFile.delete();
            // bytes is the compressed size on disk, not the length of the text that was received.
            return new JSObject()
                .put("done", true)
                .put("path", gz.getAbsolutePath())
                .put("bytes", gz.length());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as an unchecked type at the call site, so the
        // original throwable is thrown as is; the RuntimeException return type only lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }

    /** Allowed export ids. */
    private static final class Companion {
        private Companion() {}

        /**
         * matches requires the whole id to fit this pattern, so dots and path separators can never
         * reach a file name.
         */
        private static final kotlin.text.Regex idPattern = new kotlin.text.Regex("[A-Za-z0-9_-]{1,64}");
    }
}
