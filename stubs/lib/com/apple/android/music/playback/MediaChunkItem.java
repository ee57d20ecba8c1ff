package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a queued media chunk, by what it loads.
 */
public final class MediaChunkItem {
    public final AssetRequest2 spec;

    public MediaChunkItem(AssetRequest2 spec) {
        this.spec = spec;
    }
}
