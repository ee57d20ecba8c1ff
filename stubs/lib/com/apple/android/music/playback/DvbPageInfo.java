package com.apple.android.music.playback;

import android.util.SparseArray;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a DVB subtitle page composition, the page that a {@link TrackStateHolder} selects:
 * its version, its state and where each of its regions is placed (region id to address).
 */
public final class DvbPageInfo {
    public final int version;
    public final int pageState;
    public final SparseArray regions;

    public DvbPageInfo(int version, int pageState, SparseArray regions) {
        this.version = version;
        this.pageState = pageState;
        this.regions = regions;
    }
}
