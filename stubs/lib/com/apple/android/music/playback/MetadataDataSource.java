package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for the media engine's stream metadata source in the Apple MusicKit SDK (no registry
 * serves it): reads an open stream whose response names a metadata interval and leaves out the
 * metadata blocks interleaved after every interval's bytes (a length byte, in units of 16 bytes,
 * then the block). The listener, whose members no file calls, is handed none.
 */
public final class MetadataDataSource extends ForwardingDataSource {
    private final int metadataIntervalBytes;
    private int bytesUntilMetadata;

    public MetadataDataSource(DataSource upstream, int metadataIntervalBytes, MetadataListener listener) {
        super(upstream);
        this.metadataIntervalBytes = metadataIntervalBytes;
        this.bytesUntilMetadata = metadataIntervalBytes;
    }

    /** The stream is opened before it is wrapped. */
    @Override
    public long open(AssetRequest2 dataSpec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (bytesUntilMetadata == 0) {
            if (!skipMetadata()) {
                return -1;
            }
            bytesUntilMetadata = metadataIntervalBytes;
        }
        int read = upstream.read(buffer, offset, Math.min(bytesUntilMetadata, length));
        if (read != -1) {
            bytesUntilMetadata -= read;
        }
        return read;
    }

    /** False when the stream ends within the block. */
    private boolean skipMetadata() throws IOException {
        byte[] lengthByte = new byte[1];
        if (upstream.read(lengthByte, 0, 1) == -1) {
            return false;
        }
        int remaining = (lengthByte[0] & 0xFF) << 4;
        byte[] block = new byte[remaining];
        while (remaining > 0) {
            int read = upstream.read(block, block.length - remaining, remaining);
            if (read == -1) {
                return false;
            }
            remaining -= read;
        }
        return true;
    }
}
