package com.apple.android.music.playback;

/**
 * Stand-in for a value source of the Apple MusicKit SDK (no registry serves it): a string value,
 * whether it can be had now and whether it must be fetched again before use. The tree's fixed
 * source implements it under the name {@code ApiError}, which the store's error answers hold.
 */
public interface StringSource {
    String getValue();

    boolean isAvailable();

    boolean requiresRefresh();
}
