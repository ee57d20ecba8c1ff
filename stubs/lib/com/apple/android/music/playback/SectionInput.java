package com.apple.android.music.playback;

/**
 * Stand-in for the metadata input buffer of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): a sample's bytes and time, and the offset of the stream's times.
 */
public final class SectionInput extends DecoderInputBuffer2 {
    public long subsampleOffsetUs;

    public SectionInput() {
        super(1);
    }
}
