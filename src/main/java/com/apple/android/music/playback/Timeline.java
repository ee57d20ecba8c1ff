/*
 * Abstract model of windows that span periods; subclasses supply the counts and lookups. The base
 * class steps between windows by repeat mode and walks periods across window boundaries. It also
 * turns a window position into a period uid and offset by subtracting period durations.
 * EMPTY_TIMELINE is one shared empty instance.
 */
package com.apple.android.music.playback;

import android.util.Pair;

public abstract class Timeline {
    public static final EmptyTimeline EMPTY_TIMELINE = new EmptyTimeline();

    public abstract int getIndexOfPeriod(Object obj);

    public abstract AdPlaybackCursor getPeriod(int i, AdPlaybackCursor adPlaybackCursor, boolean z);

    public abstract int getPeriodCount();

    public abstract Object getUidOfPeriod(int i);

    public abstract Window2 getWindow(int i, Window2 window, long j);

    public abstract int getWindowCount();

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    /**
     * Mode 0 gives -1 after the last window, mode 1 repeats i, and mode 2 wraps the last window to
     * 0 (with 3 windows, i=2 gives 0); other modes throw.
     */
    public int getNextWindowIndex(int i, int i2, boolean z) {
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 == 2) {
                    return i == (isEmpty() ? -1 : getWindowCount() - 1) ? isEmpty() ? -1 : 0 : i + 1;
                } else {
                    throw new IllegalStateException();
                }
            } else {
                return i;
            }
        } else if (i == (isEmpty() ? -1 : getWindowCount() - 1)) {
            return -1;
        } else {
            return i + 1;
        }
    }

    public final Pair getPeriodPosition(Window2 window2, AdPlaybackCursor adPlaybackCursor, int i, long j) {
        Pair periodPositionUs = getPeriodPositionUs(window2, adPlaybackCursor, i, j, 0L);
        periodPositionUs.getClass();
        return periodPositionUs;
    }

    /**
     * An unset position falls back to the window default, and null is returned when that is unset
     * too. The offset starts at positionInFirstPeriodUs plus the position and moves on while it
     * reaches a known period duration and later periods remain. A window starting 1000 us into a
     * 5000 us period, asked for 6000, ends 2000 us into the next period.
     */
    public final Pair getPeriodPositionUs(Window2 window2, AdPlaybackCursor adPlaybackCursor, int i, long j, long j2) {
        Assertions.checkIndex(i, getWindowCount());
        getWindow(i, window2, j2);
        if (j == -9223372036854775807L) {
            j = window2.defaultPositionUs;
            if (j == -9223372036854775807L) {
                return null;
            }
        }
        int i2 = window2.firstPeriodIndex;
        long j3 = window2.positionInFirstPeriodUs + j;
        long j4 = getPeriod(i2, adPlaybackCursor, true).durationUs;
        while (j4 != -9223372036854775807L && j3 >= j4 && i2 < window2.lastPeriodIndex) {
            j3 -= j4;
            i2++;
            j4 = getPeriod(i2, adPlaybackCursor, true).durationUs;
        }
        Object obj = adPlaybackCursor.windowUid;
        obj.getClass();
        return Pair.create(obj, j3);
    }

    /**
     * Stays inside the window with i+1. From a window's last period, it moves to the first period
     * of the next window chosen by repeat mode, or returns -1 when there is none.
     */
    public final int getNextWindowIndexAcrossPeriods(int i, AdPlaybackCursor adPlaybackCursor, Window2 window2, int i2, boolean z) {
        int i3 = getPeriod(i, adPlaybackCursor, false).windowIndex;
        if (getWindow(i3, window2, 0L).lastPeriodIndex == i) {
            int nextWindowIndex = getNextWindowIndex(i3, i2, z);
            if (nextWindowIndex == -1) {
                return -1;
            }
            return getWindow(nextWindowIndex, window2, 0L).firstPeriodIndex;
        }
        return i + 1;
    }
}
