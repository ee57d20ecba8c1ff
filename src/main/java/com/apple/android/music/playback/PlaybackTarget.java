/*
 * Marker interface that adds no members to those of ExtendedPlayerMediaItem.
 */
package com.apple.android.music.playback;

public interface PlaybackTarget extends ExtendedPlayerMediaItem {
}
