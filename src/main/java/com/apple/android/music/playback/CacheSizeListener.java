/*
 * Callback interface with one no-argument method, updateCacheSize, returning nothing.
 */
package com.apple.android.music.playback;

public interface CacheSizeListener {
    void updateCacheSize();
}
