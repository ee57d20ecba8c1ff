package com.apple.android.music.playback;

/**
 * Stand-in for the PES packet reader of the program stream extractor of the media engine that the
 * Apple MusicKit SDK bundles (no registry serves it): one stream's elementary reader, its timestamp
 * adjuster and the state of the packet header that the extractor parses.
 */
public final class PacketReader {
    public final SectionReader reader;
    public final MediaDataSource timestampAdjuster;
    /** Holds a packet header's data, whose length is given in one byte. */
    public final BitReader headerBits = new BitReader(new byte[255]);
    public boolean ptsFlag;
    public boolean dtsFlag;
    public boolean seenFirstDts;
    public long timeUs;

    public PacketReader(SectionReader reader, MediaDataSource timestampAdjuster) {
        this.reader = reader;
        this.timestampAdjuster = timestampAdjuster;
    }
}
