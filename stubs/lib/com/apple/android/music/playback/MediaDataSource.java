package com.apple.android.music.playback;

/**
 * Stand-in for the timestamp adjuster of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): turns 33-bit 90 kHz stream timestamps into microseconds, carried over their
 * wraparound, and offsets them so that the first sample lands at the first sample time it is given.
 * The extractors call its members under several names: {@link #lastTimestampUs} is the first
 * sample time it was last given, {@link #adjustedTimeUs} the last adjusted sample time.
 */
public final class MediaDataSource {
    /** A first sample time that leaves timestamps as they are. */
    public static final long DO_NOT_OFFSET = Long.MAX_VALUE;
    private static final long TIME_UNSET = -9223372036854775807L;
    private static final long MAX_PTS_PLUS_ONE = 0x200000000L;

    public long firstSampleTimestampUs;
    public long timestampOffsetUs;
    public volatile long lastSampleTimestampUs = TIME_UNSET;
    public long lastTimestampUs;
    public long adjustedTimeUs = TIME_UNSET;

    public MediaDataSource(long firstSampleTimestampUs) {
        setFirstTimestamp(firstSampleTimestampUs);
    }

    /** Starts over: the next sample is offset to [firstSampleTimestampUs]. */
    public synchronized void setFirstTimestamp(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        this.lastTimestampUs = firstSampleTimestampUs;
        this.lastSampleTimestampUs = TIME_UNSET;
        this.adjustedTimeUs = TIME_UNSET;
    }

    public void reset(long firstSampleTimestampUs) {
        setFirstTimestamp(firstSampleTimestampUs);
    }

    /** The offset added to sample times; unset until the first sample is seen. */
    public long getTimestampOffsetUs() {
        if (firstSampleTimestampUs == DO_NOT_OFFSET) {
            return 0;
        }
        return lastSampleTimestampUs == TIME_UNSET ? TIME_UNSET : timestampOffsetUs;
    }

    public long getTimestampUs() {
        return getTimestampOffsetUs();
    }

    public long getOffset() {
        return getTimestampOffsetUs();
    }

    /** A 90 kHz timestamp in microseconds, adjusted; it is taken as the one nearest the last. */
    public long adjustTsTimestamp(long pts90Khz) {
        if (pts90Khz == TIME_UNSET) {
            return TIME_UNSET;
        }
        if (lastSampleTimestampUs != TIME_UNSET) {
            long lastPts = lastSampleTimestampUs * 90000L / 1000000L;
            long closestWrapCount = (lastPts + (MAX_PTS_PLUS_ONE / 2)) / MAX_PTS_PLUS_ONE;
            long ptsWrapBelow = pts90Khz + (MAX_PTS_PLUS_ONE * (closestWrapCount - 1));
            long ptsWrapAbove = pts90Khz + (MAX_PTS_PLUS_ONE * closestWrapCount);
            pts90Khz = Math.abs(ptsWrapBelow - lastPts) < Math.abs(ptsWrapAbove - lastPts) ? ptsWrapBelow : ptsWrapAbove;
        }
        return adjustSampleTimestamp(pts90Khz * 1000000L / 90000L);
    }

    public long adjustTimestamp(long pts90Khz) {
        return adjustTsTimestamp(pts90Khz);
    }

    public long adjust(long pts90Khz) {
        return adjustTsTimestamp(pts90Khz);
    }

    /** A time in microseconds plus the offset, which the first sample fixes. */
    public synchronized long adjustSampleTimestamp(long timeUs) {
        if (timeUs == TIME_UNSET) {
            return TIME_UNSET;
        }
        if (lastSampleTimestampUs == TIME_UNSET) {
            if (firstSampleTimestampUs != DO_NOT_OFFSET) {
                timestampOffsetUs = firstSampleTimestampUs - timeUs;
            }
            notifyAll();
        }
        lastSampleTimestampUs = timeUs;
        adjustedTimeUs = timeUs;
        return timeUs + timestampOffsetUs;
    }
}
