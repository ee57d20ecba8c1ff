package app.audiobook;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Default clock: each call returns the current wall-clock time in milliseconds.
 */
// Reference to System.currentTimeMillis, the default clock of AudiobookImporter
final class SystemClock2 extends FunctionReferenceImpl implements Function0 {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    SystemClock2() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        // Returns a boxed Long, which the importer reads through Number.longValue.
        return Long.valueOf(System.currentTimeMillis());
    }
}
