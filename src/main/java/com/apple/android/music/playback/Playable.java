/*
 * Gives an item's playback source parameters, which can be replaced, and its duration.
 */
package com.apple.android.music.playback;

public interface Playable {
    PlaybackParameters getSource();

    void setSource(PlaybackParameters playbackParameters);

    long getDuration();
}
