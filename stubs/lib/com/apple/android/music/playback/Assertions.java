package com.apple.android.music.playback;

/**
 * Stand-in for the assertions of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it): an index check from zero, handed on to media3's check of the same name.
 */
public final class Assertions {
    private Assertions() {
    }

    public static int checkIndex(int index, int limit) {
        return androidx.media3.common.util.Assertions.checkIndex(index, 0, limit);
    }
}
