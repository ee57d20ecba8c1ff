/*
 * IOException for an item that has no downloaded asset; its message names the item's store id,
 * protection type 3 and file path.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.model.PlayerMediaItem;

import java.io.IOException;

public final class DownloadedAssetNotFoundException extends IOException {
   public DownloadedAssetNotFoundException(PlayerMediaItem item) {
      super("No downloaded asset found for item id: " + item.getPlaybackStoreId() + " protectionType: " + 3 + " filePath: " + item.getFilePath());
   }
}
