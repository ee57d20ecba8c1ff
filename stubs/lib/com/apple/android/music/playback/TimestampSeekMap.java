package com.apple.android.music.playback;

/**
 * Stand-in: the unseekable seek map of the media engine that the Apple MusicKit SDK bundles, under
 * the name that the ADTS extractor gives it.
 */
public final class TimestampSeekMap extends UnseekableSeekMap {
    public TimestampSeekMap(long durationUs, long startPosition) {
        super(durationUs, startPosition);
    }
}
