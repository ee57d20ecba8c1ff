package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): how far one asset download got: bytes read, whether it finished, its error.
 */
public final class DownloadResult {
    public volatile long bytesDownloaded;
    public volatile boolean complete;
    public volatile IOException error;
}
