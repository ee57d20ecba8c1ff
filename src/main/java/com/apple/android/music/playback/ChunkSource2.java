package com.apple.android.music.playback;

import androidx.media3.extractor.TrackOutput;

/**
 * Receives the tracks and seek map found by an extractor.
 */
public interface ChunkSource2 {

    void endTracks();

    void setSeekMap(ChunkSource seekMap);

    TrackOutput createTrackOutput(int id, int trackType);
}
