/*
 * Exposes System.currentTimeMillis as a Kotlin zero-argument function, so the wall clock can be
 * passed wherever a Function0 is expected; one shared INSTANCE serves every use.
 */
package com.lanrelor.exoplayerradio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Callable reference to System.currentTimeMillis().
final class ClockSource extends FunctionReferenceImpl implements Function0 {
    public static final ClockSource INSTANCE = new ClockSource();

    ClockSource() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke()
    {
        // Function0 returns an object, so the primitive millisecond count is boxed.
        return Long.valueOf(System.currentTimeMillis());
    }
}
