package com.apple.android.music.playback;

/**
 * Stand-in: the tree's Ogg seeker contract {@link PlaybackDataSource} under the name that the
 * bisecting Ogg seeker implements.
 */
public interface PlaybackDataSource2 extends PlaybackDataSource {
}
