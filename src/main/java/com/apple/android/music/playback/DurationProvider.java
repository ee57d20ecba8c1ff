/*
 * Single-method interface that reports a duration in microseconds.
 */
package com.apple.android.music.playback;

public interface DurationProvider {
   long getDurationUs();
}
