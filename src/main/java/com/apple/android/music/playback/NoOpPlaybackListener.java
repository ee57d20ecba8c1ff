/*
 * Empty class implementing PlaybackMarker8 that adds no members of its own.
 */
package com.apple.android.music.playback;

public final class NoOpPlaybackListener implements PlaybackMarker8 {
}
