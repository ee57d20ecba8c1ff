package com.jalvirix.applemusic;

/**
 * Reports when a sampled pair of values stays unchanged for at least the
 * configured window while active. The caller supplies the clock.
 */
public final class StallDetector {

    private final long window;

    private long lastFirst;

    private long lastSecond;

    private long lastTime;

    public StallDetector(long window) {
        this.window = window;
        // The MIN_VALUE pair stands for "no sample yet", and the first differing sample starts the
        // window.
        this.lastFirst = Long.MIN_VALUE;
        this.lastSecond = Long.MIN_VALUE;
    }

    public final void reset() {
        this.lastFirst = Long.MIN_VALUE;
        this.lastSecond = Long.MIN_VALUE;
        this.lastTime = 0;
    }

    /** True each time the window has elapsed with unchanged values while active. */
    public final boolean isStable(long now, boolean active, long first, long second) {
        if (!active) {
            reset();
            return false;
        }
        if (first == this.lastFirst && second == this.lastSecond) {
            long b = this.lastTime;
            if (now - b >= this.window) {
                // Restarting the window here makes a lasting stall report once per window, not on
                // every later call. With window 5000 and values unchanged from time 0, it reports
                // at 5000, then at 10000.
                this.lastTime = now;
                return true;
            }
            return false;
        }
        this.lastFirst = first;
        this.lastSecond = second;
        this.lastTime = now;
        return false;
    }
}
