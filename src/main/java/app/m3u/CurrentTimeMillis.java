package app.m3u;

import t8.FunctionReferenceImpl;

// Default clock: a reference to System.currentTimeMillis().
final class CurrentTimeMillis extends FunctionReferenceImpl implements s8.Function0 {
    public static final CurrentTimeMillis INSTANCE = new CurrentTimeMillis();

    CurrentTimeMillis() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
