/*
 * Supplies System.currentTimeMillis() as a Long clock; RadioPlayer uses INSTANCE when bit 0x20 of
 * its defaults mask is set.
 */
package app.playback;

import s8.a_2;

import t8.j_2;

final class SystemClock2 extends j_2 implements a_2<Long> {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    SystemClock2() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long b() {
        return System.currentTimeMillis();
    }
}
