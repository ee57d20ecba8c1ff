package com.apple.android.music.playback;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): decoded
 * subtitle cues that show from the sample's start (time 0) on, one event.
 */
public final class SubtitleOutput implements ChunkIndex {
    public final List<Cue> cues;

    public SubtitleOutput(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public int getChunkCount() {
        return 1;
    }

    @Override
    public int getChunkIndex(long timeUs) {
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public long getChunkTimeUs(int index) {
        return 0;
    }

    @Override
    public List getChunksAt(long timeUs) {
        return timeUs >= 0 ? cues : Collections.emptyList();
    }
}
