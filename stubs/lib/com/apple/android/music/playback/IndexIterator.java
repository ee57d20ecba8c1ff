package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK's index walk (no registry serves it): the queue controller
 * takes the next index from it, -1 once none is left.
 */
public interface IndexIterator {
    int next();
}
