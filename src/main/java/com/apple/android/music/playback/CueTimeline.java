/*
 * Finds which cue applies at a playback time in microseconds. cues and cueTimesUs are parallel
 * arrays searched by binary search, so the times must be sorted in ascending order.
 */
package com.apple.android.music.playback;

import java.util.Collections;
import java.util.List;

public final class CueTimeline implements ChunkIndex {
    public final Cue[] cues;
    public final long[] cueTimesUs;

    public CueTimeline(Cue[] cues, long[] cueTimesUs) {
        this.cues = cues;
        this.cueTimesUs = cueTimesUs;
    }

    @Override
    public int getChunkCount() {
        return cueTimesUs.length;
    }

    @Override
    public int getChunkIndex(long timeUs) {
        int index = Util.binarySearchCeil(cueTimesUs, timeUs, false, false);
        // A search result past the last cue time is reported as -1, not as an out-of-range index.
        return index < cueTimesUs.length ? index : -1;
    }

    @Override
    public long getChunkTimeUs(int index) {
        if(index < 0) {
            throw new IllegalArgumentException();
        }

        if(index >= cueTimesUs.length) {
            throw new IllegalArgumentException();
        }

        return cueTimesUs[index];
    }

    @Override
    public List getChunksAt(long timeUs) {
        int index = Util.binarySearchFloor(cueTimesUs, timeUs, false);
        // EMPTY_CUE entries mark stretches with nothing to show, so they yield an empty list, as
        // does a floor index of -1; the check is by reference.
        if (index == -1 || cues[index] == Cue.EMPTY_CUE) {
            return Collections.emptyList();
        } else {
            return Collections.singletonList(cues[index]);
        }
    }
}
