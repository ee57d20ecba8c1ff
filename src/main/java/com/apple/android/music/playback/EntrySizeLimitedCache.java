/*
 * An LRU cache of HLS cache entries keyed by string, where every entry counts as 1, so the
 * constructor size is a maximum entry count. Removal and eviction trigger no extra work.
 */
package com.apple.android.music.playback;

import android.util.LruCache;

public final class EntrySizeLimitedCache extends LruCache<String, HlsCacheEntry> {
    public final int maxSize;
    public final HlsFileCache listener;

    public EntrySizeLimitedCache(final int size, HlsFileCache listener) {
        super(size);
        this.maxSize = size;
        this.listener = listener;
    }

    @Override
    public final void entryRemoved(boolean evicted, String key, HlsCacheEntry old, HlsCacheEntry updated) {

    }

    /**
     * Returns 1 for any entry: a cache built with size 50 holds 50 entries before evicting the
     * least recently used.
     */
    public final int entrySize(HlsCacheEntry info) {
        size();
        return 1;
    }

    @Override
    public final int sizeOf(String key, HlsCacheEntry info) {
        return entrySize(info);
    }

}
