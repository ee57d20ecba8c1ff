package com.apple.android.music.playback;

import com.apple.android.music.playback.model.PlayerMediaItem;

import java.io.IOException;

/**
 * Stand-in for an error of the Apple MusicKit SDK (no registry serves it): no playable asset (no
 * URL) was found for an item.
 */
public final class InvalidAssetException extends IOException {
    public InvalidAssetException(PlayerMediaItem item) {
        super("No valid asset for item id: " + item.getPlaybackStoreId());
    }
}
