package com.apple.android.music.playback;

/**
 * Stand-in for the transport stream seeker of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): a binary search over the stream's bytes by the program clock references
 * of its PCR PID, read by the tree's {@link TsSeeker}.
 */
public final class TsBinarySearchSeeker extends BinarySearchSeeker {
    public TsBinarySearchSeeker(MediaDataSource pcrTimestampAdjuster, long durationUs, long inputLength, int pcrPid) {
        super(new TimestampAdjuster(), new TsSeeker(pcrPid, pcrTimestampAdjuster), durationUs, durationUs + 1L, 0L, inputLength,
                188L, 940);
    }
}
