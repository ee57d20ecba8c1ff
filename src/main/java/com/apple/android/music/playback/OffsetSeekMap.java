package com.apple.android.music.playback;

import java.util.List;

/**
 * Base class for {@link ChunkIndex} implementations that delegate to a wrapped instance,
 * shifting times by an offset.
 */
public abstract class OffsetSeekMap extends DecoderOutputBuffer implements ChunkIndex {

    /**
     * seekMap must be set before any call. Incoming times have offsetUs subtracted and returned
     * times have it added back, while indices pass through unchanged. For example, with offset
     * 1000000 a time of 3000000 looks up 2000000.
     */
    public ChunkIndex seekMap;
    public long offsetUs;

    @Override
    public final int getChunkCount() {
        return seekMap.getChunkCount();
    }

    @Override
    public final int getChunkIndex(long timeUs) {
        return seekMap.getChunkIndex(timeUs - offsetUs);
    }

    @Override
    public final long getChunkTimeUs(int index) {
        return seekMap.getChunkTimeUs(index) + offsetUs;
    }

    @Override
    public final List getChunksAt(long timeUs) {
        return seekMap.getChunksAt(timeUs - offsetUs);
    }

}
