package com.apple.android.music.playback;

/**
 * Stand-in for the seek time converter of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): the stream's timestamps are in microseconds, so a seek time is its own
 * target timestamp.
 */
public final class TimestampAdjuster implements TimeAdjuster {
    @Override
    public long adjust(long timeUs) {
        return timeUs;
    }
}
