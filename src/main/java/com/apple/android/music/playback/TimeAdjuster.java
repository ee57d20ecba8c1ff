/*
 * Function interface that maps one long value to an adjusted long value.
 */
package com.apple.android.music.playback;

public interface TimeAdjuster {
    long adjust(long value);
}
