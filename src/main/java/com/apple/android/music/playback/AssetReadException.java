/*
 * IOException for a downloaded item that can't be read. Its message carries the item's playback
 * store id and file path, so the item must be non-null.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.model.PlayerMediaItem;

import java.io.IOException;

/**
 * Thrown when a downloaded asset cannot be read.
 */
public final class AssetReadException extends IOException {
    public AssetReadException(PlayerMediaItem playerMediaItem) {
        super("Can't read downloaded asset with item id: " + playerMediaItem
            .getPlaybackStoreId() + " protectionType: 3 filePath: " + playerMediaItem.getFilePath());
    }
}
