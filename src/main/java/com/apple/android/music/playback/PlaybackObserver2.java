package com.apple.android.music.playback;

/**
 * A member-less interface whose only effect is to give implementing classes this type.
 */
public interface PlaybackObserver2 {
}
