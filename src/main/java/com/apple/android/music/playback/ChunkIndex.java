/*
 * Maps chunk positions to times and back, and lists chunks at a value.
 */
package com.apple.android.music.playback;

import java.util.List;

public interface ChunkIndex {
    int getChunkCount();

    int getChunkIndex(long j);

    long getChunkTimeUs(int i);

    List getChunksAt(long j);
}
