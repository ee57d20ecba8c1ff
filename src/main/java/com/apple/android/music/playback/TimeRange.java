/*
 * Holds a start and an end in milliseconds, each checked to be non-negative through
 * TextNormalizer.checkArgument, and compared by value. Start is not required to be at or before
 * end. DEFAULT refers to the same instance as ZERO.
 */
package com.apple.android.music.playback;

public final class TimeRange {

    public final static TimeRange ZERO = new TimeRange(0,0);
    public final static TimeRange DEFAULT;

    static {
        new TimeRange(Long.MAX_VALUE, Long.MAX_VALUE);
        new TimeRange(Long.MAX_VALUE, 0);
        new TimeRange(0, Long.MAX_VALUE);
        DEFAULT = ZERO;
    }

    public final long startMs;
    public final long endMs;
    public TimeRange(long startMs, long endMs) {
        TextNormalizer.checkArgument(startMs >= 0);
        TextNormalizer.checkArgument(endMs >= 0);
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            TimeRange that = (TimeRange) obj;
            return this.startMs == that.startMs && this.endMs == that.endMs;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each long is truncated to int before mixing, so values that differ only above bit 31
        // collide. For example, (0, 0) and (0, 4294967296) both hash to 0.
        return (int) startMs * 31 + (int) endMs;
    }
}
