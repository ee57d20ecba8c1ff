package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): an asset request that the asset callback runs on its executor.
 */
public interface AssetRequestTask extends Runnable {
}
