package com.apple.android.music.playback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * Map that keeps at most {@link #maxEntries} entries, evicting the eldest one.
 *
 */
public final class LruMap extends LinkedHashMap {
    public final int maxEntries;
    /**
     *
     * @param initialCapacity  Initial capacity of the map.
     */
    public LruMap(int initialCapacity) {
        // Access order is false, so eviction drops the earliest inserted entry, not the least
        // recently read one.
        super(initialCapacity, 1f, false);
        // The limit is always 4, whatever initialCapacity is.
        this.maxEntries = 4;
    }

    /**
     *
     * @param eldest entry to be evicted if true is returned
     * @return true if size of map is greater than maxEntries
     */
    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > maxEntries;
    }
}
