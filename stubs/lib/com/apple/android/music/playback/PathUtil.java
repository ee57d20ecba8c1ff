package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the start of a path that further segments are appended to. */
public final class PathUtil {
    private PathUtil() {
    }

    public static String startPath(String path) {
        return path;
    }
}
