package com.apple.android.music.playback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): the asset cache's queue of
 * files by cache key, in the order last used (an evicted key loses its file), and the keys'
 * mappings. A cache key is "id-type-flavor".
 */
public final class PlaybackQueue {
    public final Object lock = new Object();
    public final LinkedHashMap<String, File> files = new LinkedHashMap<>(16, 0.75f, true);
    public final Map<String, String> mappings = new LinkedHashMap<>();

    public static String cacheKey(long id, int type, String flavor) {
        return id + "-" + type + "-" + flavor;
    }

    public synchronized void evict(String key) {
        File file = files.remove(key);
        if (file != null) {
            file.delete();
        }
    }

    public synchronized void touch(String key) {
        files.get(key);
    }

    public synchronized void removeKey(String key) {
        mappings.remove(key);
    }
}
