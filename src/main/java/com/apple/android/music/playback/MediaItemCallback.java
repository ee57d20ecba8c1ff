/*
 * Callback for a media item load: onLoaded delivers the asset info and lease token, while onError
 * delivers the IOException.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.model.PlayerMediaItem;

import java.io.IOException;

public interface MediaItemCallback {
   void onLoaded(PlayerMediaItem media, AssetInfo assetInfo, LeaseToken leaseToken);

   void onError(PlayerMediaItem media, IOException ex);
}
