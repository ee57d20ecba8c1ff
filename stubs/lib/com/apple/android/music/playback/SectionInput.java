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

    /** A copy of the sample's bytes, up to the buffer's limit; the buffer is left rewound. */
    public byte[] bytes() {
        byte[] bytes = new byte[data.limit()];
        data.get(bytes);
        data.rewind();
        return bytes;
    }
}
