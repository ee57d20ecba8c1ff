package com.apple.android.music.playback;

/**
 * Stand-in for the Ogg page header of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): peeks the 27-byte page header (RFC 3533) and its segment table from the
 * input's peek position.
 */
public final class OggPageHeader {
    private static final int CAPTURE_PATTERN = 0x4f676753; // OggS
    private final ParsableByteArray scratch = new ParsableByteArray(255);

    /** The header type: bit 0 continued packet, bit 1 first page, bit 2 last page. */
    public int flags;
    public long granulePosition;
    public int segmentCount;
    public int headerSize;
    public int payloadSize;
    public final int[] laces = new int[255];

    /**
     * Peeks the next page header; false at the end of input or on bytes that are no page header
     * when [quiet], else those throw.
     */
    public boolean populate(StreamBuffer input, boolean quiet) throws PlaybackIoException {
        scratch.reset(27);
        if ((input.streamLength != -1 && input.streamLength - input.position - input.readPosition < 27)
                || !input.peekFully(0, 27, true, scratch.data)
                || scratch.readInt() != CAPTURE_PATTERN || scratch.readUnsignedByte() != 0) {
            if (quiet) {
                return false;
            }
            throw new PlaybackIoException("No Ogg page header");
        }
        flags = scratch.readUnsignedByte();
        granulePosition = 0;
        for (int i = 0; i < 8; i++) {
            granulePosition |= (long) scratch.readUnsignedByte() << (8 * i);
        }
        scratch.setPosition(26);
        segmentCount = scratch.readUnsignedByte();
        headerSize = 27 + segmentCount;
        scratch.reset(segmentCount);
        input.peekFully(0, segmentCount, false, scratch.data);
        payloadSize = 0;
        for (int i = 0; i < segmentCount; i++) {
            laces[i] = scratch.readUnsignedByte();
            payloadSize += laces[i];
        }
        return true;
    }
}
