/*
 * Declares an empty final class with no fields or methods.
 */
package com.apple.android.music.playback;

public final class PlaybackHelper {
}
