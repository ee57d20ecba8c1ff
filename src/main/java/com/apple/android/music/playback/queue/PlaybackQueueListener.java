/*
 * Marker interface with no methods; handleMessage casts listeners to PlaybackQueueController.
 */
package com.apple.android.music.playback.queue;

public interface PlaybackQueueListener {
}
