package app.audiobook;

import s8.Function0;

import t8.FunctionReferenceImpl;

/**
 * Default clock: each call returns the current wall-clock time in milliseconds.
 */
final class SystemClock2 extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Long b() {
        return Long.valueOf(System.currentTimeMillis());
    }

    static final SystemClock2 instance = new SystemClock2();

    SystemClock2() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }
}
