package app.cache;

import s8.a_2;

import t8.j_2;

/**
 * Wall-clock milliseconds; ImageCache's default clock when mask bit 32 is set.
 */
final class SystemClock extends j_2 implements a_2 {
    public static final SystemClock instance = new SystemClock();

    SystemClock() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long b() {
        return System.currentTimeMillis();
    }
}
