/*
 * Declares no methods; a type with no members of its own.
 */
package com.apple.android.music.playback;

public interface PlaybackMarker3 {
}
