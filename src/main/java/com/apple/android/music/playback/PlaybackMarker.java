/*
 * Declares no methods, so implementing it only adds a type.
 */
package com.apple.android.music.playback;

public interface PlaybackMarker {
}
