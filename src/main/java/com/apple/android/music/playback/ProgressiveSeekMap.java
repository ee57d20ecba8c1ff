/*
 * Seek map that estimates byte positions linearly from the granule count, sample rate and data
 * range of an OggSeeker2.
 */
package com.apple.android.music.playback;

public final class ProgressiveSeekMap implements ChunkSource {
    public final OggSeeker2 source;

    public ProgressiveSeekMap(OggSeeker2 source) {
        this.source = source;
    }

    @Override
    public final MediaChunk2 getSegment(long timeUs) {
        OggSeeker2 oggSeeker = this.source;
        long granule = oggSeeker.format.sampleRate * timeUs / 1000000L;
        long startPosition = oggSeeker.dataStart;
        long endPosition = oggSeeker.dataEnd;
        // Example: sample rate 48000, time 1000000 gives granule 48000; with data 0 to 1000000 and
        // 480000 total granules, 100000 - 30000 = 70000.
        long position = (endPosition - startPosition) * granule / oggSeeker.totalGranules + startPosition - 30000L;
        int sdkInt = Util.SDK_INT;
        // Clamps the estimate into startPosition to endPosition - 1.
        long max = Math.max(startPosition, Math.min(position, endPosition - 1L));
        SeekPoint seekPoint = new SeekPoint(timeUs, max);
        return new MediaChunk2(seekPoint, seekPoint);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final long getEndTimeUs() {
        OggSeeker2 oggSeeker = this.source;
        // Example: 480000 granules at 48000 give 10000000. A zero totalGranules or sampleRate
        // makes these long divisions throw ArithmeticException.
        return oggSeeker.totalGranules * 1000000L / oggSeeker.format.sampleRate;
    }
}
