package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): where a DVB
 * subtitle object stands in its region.
 */
public final class DvbObjectRef {
    public final int x;
    public final int y;

    public DvbObjectRef(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
