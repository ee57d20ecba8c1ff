/*
 * Mutable record of a track index, a position, and the current and next track formats.
 */
package com.apple.android.music.playback;

public final class PlaybackSnapshot {
    public int trackIndex;
    public long positionMs;
    public TrackFormat currentItem;
    public TrackFormat nextItem;
}
