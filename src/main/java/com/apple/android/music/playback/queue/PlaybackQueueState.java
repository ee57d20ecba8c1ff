/*
 * Marker interface with no methods, returned by getFlag and getPlaybackState.
 */
package com.apple.android.music.playback.queue;

public interface PlaybackQueueState {
}
