package com.apple.android.music.playback;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): what an asset load task
 * asks for assets it cannot resolve itself (the asset requester).
 */
public interface AssetStateListener {
}
