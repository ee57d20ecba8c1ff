/*
 * Exposes one shared PlaybackDefaults instance, created when the interface initializes.
 */
package com.apple.android.music.playback;

public interface PlaybackConstants2 {
    PlaybackDefaults defaultInstance = new PlaybackDefaults();
}
