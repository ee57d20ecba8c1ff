/*
 * Chunk index over parallel lists: timesUs holds sorted Long start times, and cues holds the cue
 * list for each entry at the same index.
 */
package com.apple.android.music.playback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListSeekMap implements ChunkIndex {

    public final List cues;
    public final List timesUs;

    public ListSeekMap(ArrayList cues, ArrayList timesUs) {
        this.cues = cues;
        this.timesUs = timesUs;
    }

    @Override
    public final int getChunkCount() {
        return timesUs.size();
    }

    @Override
    public final int getChunkIndex(long timeUs) {
        List timesUs = this.timesUs;
        Long time = timeUs;
        // Index of the first entry strictly after the given time
        int index = Collections.binarySearch(timesUs, time);
        // binarySearch needs timesUs sorted ascending. With times [0, 1000, 1000, 2000] and timeUs
        // 1000, a hit on either 1000 is stepped past all equal entries to index 3; timeUs 2000
        // gives 4, which is out of range, so -1 is returned.
        if (index < 0) {
            index = ~index;
        } else {
            int size = timesUs.size();
            while (++index < size && ((Comparable) timesUs.get(index)).compareTo(time) == 0) {}
        }
        return index < this.timesUs.size() ? index : -1;
    }

    @Override
    public final long getChunkTimeUs(int index) {
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        if (index >= timesUs.size()) {
            throw new IllegalArgumentException();
        }
        return (Long) timesUs.get(index);
    }

    @Override
    public final List getChunksAt(long timeUs) {
        int index = Util.binarySearchFloor(timesUs, Long.valueOf(timeUs), false);
        // A floor result of -1 gives an empty list.
        return index == -1 ? Collections.emptyList() : (List) cues.get(index);
    }

}
