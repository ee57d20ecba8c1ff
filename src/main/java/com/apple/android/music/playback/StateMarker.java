/*
 * Empty marker interface with no members to implement.
 */
package com.apple.android.music.playback;

public interface StateMarker {
}
