package app.imagecache;

import s8.a_2;

import t8.j_2;

/**
 * Wall-clock milliseconds, used as the cache's default clock when none is given.
 */
final class SystemClock2 extends j_2 implements a_2 {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    SystemClock2()
    {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long b()
    {
        return System.currentTimeMillis();
    }
}
