/*
 * Zero-argument function that returns the current wall-clock time in milliseconds as a boxed Long.
 * It is the default clock for PendingOps.
 */
package app.sync;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final /* synthetic */ class SystemClock2 extends FunctionReferenceImpl implements Function0 {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    SystemClock2() {
        // Arguments describe the referenced method: no parameters, owner System, method
        // currentTimeMillis, and its JVM signature returning long.
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
