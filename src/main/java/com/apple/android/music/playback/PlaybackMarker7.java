/*
 * Empty marker interface: it declares no methods for implementers.
 */
package com.apple.android.music.playback;

public interface PlaybackMarker7 {
}
