package com.apple.android.music.playback;

/**
 * Stand-in for the payload reader factory of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): the reader for an elementary stream of a program map table.
 */
public interface PayloadReaderFactory {
    /** The reader for streams of [streamType], or null to leave them unread. */
    TsPayloadReader createPayloadReader(int streamType, String language);
}
