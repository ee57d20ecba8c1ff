/*
 * Loader on DataChunkLoader that forwards its constructor arguments, fixes the third at 3, and
 * keeps a copy of consumed bytes.
 */
package com.apple.android.music.playback;

import java.util.Arrays;

public final class ChunkDataLoader extends DataChunkLoader {
    public byte[] data;

    public ChunkDataLoader(DataSource dataSource, AssetRequest2 dataSpec, Format format, int selectionReason, Object selectionData, byte[] scratch) {
        super(dataSource, dataSpec, 3, format, selectionReason, selectionData, scratch);
    }

    @Override
    public final void consume(byte[] buffer, int length) {
        // Copies only the first length bytes, so later reuse of buffer leaves data as it is; each
        // call replaces the earlier copy.
        this.data = Arrays.copyOf(buffer, length);
    }
}
