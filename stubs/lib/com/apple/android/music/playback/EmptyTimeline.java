package com.apple.android.music.playback;

/**
 * Stand-in for the empty timeline of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): no window and no period.
 */
public final class EmptyTimeline extends Timeline {
    @Override
    public int getIndexOfPeriod(Object obj) {
        return -1;
    }

    @Override
    public AdPlaybackCursor getPeriod(int i, AdPlaybackCursor adPlaybackCursor, boolean z) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getPeriodCount() {
        return 0;
    }

    @Override
    public Object getUidOfPeriod(int i) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public Window2 getWindow(int i, Window2 window, long j) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getWindowCount() {
        return 0;
    }
}
