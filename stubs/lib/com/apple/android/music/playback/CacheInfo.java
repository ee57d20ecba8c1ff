package com.apple.android.music.playback;

import com.apple.android.music.playback.model.AudioQuality;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): the audio quality found
 * for a cached asset, as the cache controller reports it to the player.
 */
public final class CacheInfo {
    public final AssetInfo assetInfo;
    public final AudioQuality audioQuality;
    public final boolean infoFlag;

    public CacheInfo(AssetInfo assetInfo, AudioQuality audioQuality, boolean infoFlag) {
        this.assetInfo = assetInfo;
        this.audioQuality = audioQuality;
        this.infoFlag = infoFlag;
    }
}
