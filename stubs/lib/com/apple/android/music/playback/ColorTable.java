package com.apple.android.music.playback;

/**
 * Stand-in for a media engine table of the Apple MusicKit SDK (no registry serves it): the caption
 * colours of CEA-608 styles 0-6: white, green, blue, cyan, red, yellow, magenta.
 */
public final class ColorTable {
    public static final int[] STYLE_COLORS = {0xFFFFFFFF, 0xFF00FF00, 0xFF0000FF, 0xFF00FFFF, 0xFFFF0000, 0xFFFFFF00, 0xFFFF00FF};

    private ColorTable() {
    }
}
