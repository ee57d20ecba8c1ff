package com.jalvirix.server.subsonic;

import android.content.Context;


import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.io.b_2;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jalvirix.serversync.JsonNormalizer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Caches the last song list as {"stamp","songs"} in files/server_subsonic/audiobooks.json. Methods
 * lock on the instance, so a read and write of one instance never interleave.
 */
public final class AudiobookCache {
    private final a_2 clock;
    private final File cacheDir;
    private final File cacheFile;

    public AudiobookCache(Context context, a_2 clock) {
        l_2.h(context, "context");
        l_2.h(clock, "clock");
        this.clock = clock;
        File dir = new File(context.getApplicationContext().getFilesDir(), "server_subsonic");
        this.cacheDir = dir;
        this.cacheFile = new File(dir, "audiobooks.json");
    }

    /**
     * Mask bit 2 substitutes the system wall clock for the clock argument.
     */
    public AudiobookCache(Context context, a_2 clock, int mask, g_2 marker) {
        this(context, (mask & 2) != 0 ? SystemClock2.INSTANCE : clock);
    }

    public final synchronized void clear() {
        this.cacheFile.delete();
    }

    // Returns null when the cache file is missing or unreadable.
    public final synchronized JSONObject read() {
        Object result;
        try {
            result = (Object) (this.cacheFile.isFile() ? new JSONObject(b_2.o(this.cacheFile, null, 1, null)) : null);
        } catch (Throwable e) {
            result = (Object) (kotlin.ResultKt.createFailure(e));
        }
        return (JSONObject) (!(result instanceof kotlin.Result.Failure) ? result : null);
    }

    public final synchronized long write(List songs) {
        try {
            long stamp;
            File tmp;
            l_2.h(songs, "songs");
            this.cacheDir.mkdirs();
            // The same stamp is stored in the file and returned, so callers can match it against a
            // later read.
            stamp = ((Number) this.clock.b()).longValue();
            JSONArray songArray = new JSONArray();
            Iterator iterator = songs.iterator();
            while (iterator.hasNext()) {
                songArray.put(JsonNormalizer.INSTANCE.normalizeObject((JSONObject) iterator.next()));
            }
            // Written to a temporary file first, then moved over the cache file.
            tmp = new File(this.cacheDir, "audiobooks.json.tmp");
            String string = new JSONObject().put("stamp", stamp).put("songs", songArray).toString();
            l_2.g(string, "toString(...)");
            b_2.r(tmp, string, null, 2, null);
            // A rename can fail while the target exists. The fallback deletes the old file and
            // retries, and until that retry succeeds, read returns null.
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
