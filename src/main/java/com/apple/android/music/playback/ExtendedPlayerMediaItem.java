/*
 * Marker interface that adds no members to PlayerMediaItem.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.model.PlayerMediaItem;

public interface ExtendedPlayerMediaItem extends PlayerMediaItem {

}
