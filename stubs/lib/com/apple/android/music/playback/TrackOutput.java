package com.apple.android.music.playback;

/**
 * Stand-in for the track output of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; media3's of this name takes its arguments in another order): where an
 * extractor's reader writes one track's samples: its format, then each sample's bytes and, once
 * they are written, its time, flags, size and encryption.
 */
public interface TrackOutput {
    void format(Format format);

    /** Takes the next [length] bytes of [data], moving its position past them. */
    void sampleData(int length, ParsableByteArray data);

    /** Ends a sample of [size] bytes that ended [offset] bytes before the last written. */
    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoPattern cryptoData);
}
