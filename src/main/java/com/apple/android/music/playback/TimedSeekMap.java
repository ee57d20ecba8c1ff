/*
 * ChunkSource that also reports a duration and a byte offset for a time.
 */
package com.apple.android.music.playback;

public interface TimedSeekMap extends ChunkSource {
   long getDurationUs();

   long getOffsetForTime(long timeUs);
}
