/*
 * Supplies System.currentTimeMillis() as a Long clock; RadioPlayer uses INSTANCE when bit 0x20 of
 * its defaults mask is set.
 */
package app.playback;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class SystemClock2 extends FunctionReferenceImpl implements Function0 {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    SystemClock2() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Object invoke() {
        return System.currentTimeMillis();
    }
}
