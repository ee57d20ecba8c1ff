package com.apple.android.music.playback;

/**
 * Stand-in for the discarding track output of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): takes a track's samples and keeps none.
 */
public final class NoOpTrackOutput implements TrackOutput {
    @Override
    public void format(Format format) {
    }

    @Override
    public void sampleData(int length, ParsableByteArray data) {
        data.setPosition(data.position + length);
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoPattern cryptoData) {
    }
}
