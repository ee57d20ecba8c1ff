/*
 * Mutable holder exposing a single public long counter for direct reads and writes.
 */
package com.apple.android.music.playback;

public final class ElapsedCounter {
    public long elapsedMillis;
}
