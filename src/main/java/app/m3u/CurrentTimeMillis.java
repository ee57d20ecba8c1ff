/*
 * Supplies the importer's default clock as a Kotlin zero-argument function whose invoke returns
 * the current wall-clock time in milliseconds, boxed as a Long.
 */
package app.m3u;

import kotlin.jvm.internal.FunctionReferenceImpl;

// Default clock: a reference to System.currentTimeMillis().
final class CurrentTimeMillis extends FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final CurrentTimeMillis INSTANCE = new CurrentTimeMillis();

    CurrentTimeMillis() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
