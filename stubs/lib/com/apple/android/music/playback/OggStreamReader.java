package com.apple.android.music.playback;

/**
 * Stand-in for the FLAC-in-Ogg stream reader of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): the stream information that its seeker seeks by.
 */
public final class OggStreamReader {
    public final StreamFormat metadata;

    public OggStreamReader(StreamFormat metadata) {
        this.metadata = metadata;
    }
}
