/*
 * Chunk index over timed text. Chunk times are taken once from segmentTable's event times, and the
 * cue lookup for a time is handed back to segmentTable together with the three cue maps.
 */
package com.apple.android.music.playback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CueIndex implements ChunkIndex {
    public final TtmlNode segmentTable;
    public final long[] timesUs;
    public final Map cueStartTimes;
    public final Map cueEndTimes;
    public final Map cueTexts;

    public CueIndex(TtmlNode segmentTable, HashMap cueTexts, HashMap cueStartTimes, HashMap cueEndTimes) {
        this.segmentTable = segmentTable;
        this.cueStartTimes = cueStartTimes;
        this.cueEndTimes = cueEndTimes;
        // Only cueTexts is wrapped read-only; the start and end maps are kept as passed, so later
        // changes the caller makes to them stay visible.
        this.cueTexts = Collections.unmodifiableMap(cueTexts);
        this.timesUs = segmentTable.getEventTimesUs();
    }

    @Override
    public final int getChunkCount() {
        return this.timesUs.length;
    }

    @Override
    public final int getChunkIndex(long timeUs) {
        int indexOfEarlierCue = Util.binarySearchCeil(this.timesUs, timeUs, false, false);
        // A search result at or past the end of timesUs becomes -1; with three event times, a
        // result of 3 returns -1 instead of an out-of-range index.
        return indexOfEarlierCue < this.timesUs.length ? indexOfEarlierCue : -1;
    }

    @Override
    public final long getChunkTimeUs(int index) {
        return this.timesUs[index];
    }

    @Override
    public final List getChunksAt(long timeUs) {
        return this.segmentTable.getCues(timeUs, this.cueTexts, this.cueStartTimes, this.cueEndTimes);
    }
}
