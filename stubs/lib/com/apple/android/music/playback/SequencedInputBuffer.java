package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): a caption
 * decoder's input buffer, ordered by time and then by the order it was queued in.
 */
public final class SequencedInputBuffer extends TimedInputBuffer implements Comparable<SequencedInputBuffer> {
    public long sequenceNumber;

    @Override
    public int compareTo(SequencedInputBuffer other) {
        // End-of-stream buffers go after all others.
        if (hasFlag(4) != other.hasFlag(4)) {
            return hasFlag(4) ? 1 : -1;
        }
        int byTime = Long.compare(timeUs, other.timeUs);
        return byTime != 0 ? byTime : Long.compare(sequenceNumber, other.sequenceNumber);
    }
}
