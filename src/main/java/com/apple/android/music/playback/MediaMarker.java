/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package com.apple.android.music.playback;

public interface MediaMarker {
}
