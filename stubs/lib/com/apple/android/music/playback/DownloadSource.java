package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a data source whose reads fill the asset cache, so reading an asset through it
 * downloads it.
 */
public interface DownloadSource extends DataSource {
}
