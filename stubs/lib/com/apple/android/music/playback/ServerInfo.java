package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): the result code that a {@link BufferedSample} carries.
 */
public class ServerInfo {
    public final int result;

    public ServerInfo(int result) {
        this.result = result;
    }
}
