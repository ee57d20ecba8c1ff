/*
 * Declares no methods, so implementing it adds a type without behavior.
 */
package com.apple.android.music.playback;

public interface PlaybackMarker8 {
}
