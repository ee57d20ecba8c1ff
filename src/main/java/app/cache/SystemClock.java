/*
 * Function0 returning System.currentTimeMillis as a Long; it is ImageCache's default clock, so
 * cooldowns and file ages are in wall-clock milliseconds.
 */
package app.cache;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class SystemClock extends FunctionReferenceImpl implements Function0 {
    public static final SystemClock instance = new SystemClock();

    SystemClock() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return System.currentTimeMillis();
    }
}
