/*
 * Empty interface declaring no members, so implementing it adds no methods.
 */
package com.apple.android.music.playback;

public interface PlaybackMarker5 {
}
