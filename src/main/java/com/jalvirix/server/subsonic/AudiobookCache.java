/*
 * Stores audiobook track lists as one JSON file in the app's private files directory, each save
 * stamped with a time from an injectable clock. write normalizes each song, writes an object
 * holding the stamp and the songs array to a temporary file, then moves that file over the cache
 * file. read parses the file back and clear deletes it. All three methods synchronize on the
 * instance, so calls on one object never interleave.
 */
package com.jalvirix.server.subsonic;

import android.content.Context;


import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jalvirix.serversync.JsonNormalizer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudiobookCache {
    /**
     * Returns the current time in milliseconds as a Number, and write reads it once per save; a
     * caller can pass a fixed clock to get a predictable stamp.
     */
    private final Function0 clock;
    private final File cacheDir;
    private final File cacheFile;

    public AudiobookCache(Context context) {
        this(context, SystemClock2.INSTANCE);
    }

    public AudiobookCache(Context context, Function0 clock) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clock, "clock");
        this.clock = clock;
        // The directory is not created here; write calls mkdirs before each save.
        File dir = new File(context.getApplicationContext().getFilesDir(), "server_subsonic");
        this.cacheDir = dir;
        this.cacheFile = new File(dir, "audiobooks.json");
    }

    public AudiobookCache(Context context, Function0 clock, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 swaps in the system clock, so any clock argument passed alongside it is
        // ignored.
        this(context, (mask & 2) != 0 ? SystemClock2.INSTANCE : clock);
    }

    public final synchronized void clear() {
        this.cacheFile.delete();
    }

    // Returns null when the cache file is missing or unreadable.
    public final synchronized JSONObject read() {
        Object result;
        try {
            // A missing file gives null directly; a read error or invalid JSON throws, is caught
            // as a Result failure, and also ends as null.
            result = (Object) (this.cacheFile.isFile() ? new JSONObject(FilesKt.readText(this.cacheFile, Charsets.UTF_8)) : null);
        } catch (Throwable e) {
            result = (Object) (kotlin.ResultKt.createFailure(e));
        }
        return (JSONObject) (!(result instanceof kotlin.Result.Failure) ? result : null);
    }

    /**
     * Returns the stamp stored in the file, which a caller can match against the stamp a later
     * read returns.
     */
    public final synchronized long write(List songs) {
        try {
            long stamp;
            File tmp;
            Intrinsics.checkNotNullParameter(songs, "songs");
            this.cacheDir.mkdirs();
            stamp = ((Number) this.clock.invoke()).longValue();
            JSONArray songArray = new JSONArray();
            Iterator iterator = songs.iterator();
            while (iterator.hasNext()) {
                // An element that is not a JSONObject throws here, before any file is touched.
                songArray.put(JsonNormalizer.INSTANCE.normalizeObject((JSONObject) iterator.next()));
            }
            // Written to a temporary file first, then moved over the cache file.
            tmp = new File(this.cacheDir, "audiobooks.json.tmp");
            // The file holds {"stamp": millis, "songs": [...]}, and read returns this whole
            // object, not just the songs.
            String string = new JSONObject().put("stamp", stamp).put("songs", songArray).toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            FilesKt.writeText(tmp, string, Charsets.UTF_8);
            // If the first rename fails, the old cache file is deleted and the rename retried; if
            // either step fails, the temporary file stays and the call throws. The cache file
            // itself is never partly written.
            if (!tmp.renameTo(this.cacheFile) && (!this.cacheFile.delete() || !tmp.renameTo(this.cacheFile))) {
                throw new IllegalStateException("audiobooks write failed");
            }
            return stamp;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
