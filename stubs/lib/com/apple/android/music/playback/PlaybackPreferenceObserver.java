package com.apple.android.music.playback;

/**
 * Stand-in for the preference observer of the Apple MusicKit SDK (no registry serves it): what
 * {@code MediaPlaybackPreferences} tells when a playback preference changes.
 */
public interface PlaybackPreferenceObserver {
    void onContentRestrictionsChanged();

    void onAssetCacheSizeChanged();

    void onAudioQualityChanged();

    void onVolumeNormalizationChanged();
}
