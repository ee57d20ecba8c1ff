package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a DVB subtitle display definition, the one that a {@link TrackStateHolder} selects:
 * the display's size and the window within it that subtitles are drawn in.
 */
public final class DvbDisplayWindow {
    public final int width;
    public final int height;
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;

    public DvbDisplayWindow(int width, int height, int minX, int maxX, int minY, int maxY) {
        this.width = width;
        this.height = height;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }
}
