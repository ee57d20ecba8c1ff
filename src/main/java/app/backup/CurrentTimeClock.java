/*
 * Supplies the current wall-clock time in milliseconds as a no-argument function, exposed through
 * one shared static instance that serves as a default clock.
 */
package app.backup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class CurrentTimeClock extends FunctionReferenceImpl implements Function0 {
    public static final CurrentTimeClock INSTANCE = new CurrentTimeClock();

    CurrentTimeClock() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
