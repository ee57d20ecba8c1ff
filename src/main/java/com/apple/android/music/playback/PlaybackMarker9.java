/*
 * Marker interface that declares no methods of its own.
 */
package com.apple.android.music.playback;

public interface PlaybackMarker9 {
}
