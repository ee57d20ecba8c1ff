/*
 * Data chunk loader with the fixed type 10001 that keeps the whole loaded payload.
 */
package com.apple.android.music.playback;

import java.util.Arrays;

public final class CompleteMediaChunk extends DataChunkLoader {
    public byte[] data;

    public CompleteMediaChunk(DataSource dataSource, AssetRequest2 assetRequest2, Format format, int trackType, Object identifier, byte[] data) {
        super(dataSource, assetRequest2, 10001, format, trackType, identifier, data);
    }

    @Override
    public final void consume(byte[] data, int length) {
        // Keeps only the first length bytes, in a copy, so later reuse of the caller's buffer does
        // not affect data.
        this.data = Arrays.copyOf(data, length);
    }
}
