package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): the cues that
 * a caption decoder has built, looked up by time.
 */
public interface CueSet extends ChunkIndex {
}
