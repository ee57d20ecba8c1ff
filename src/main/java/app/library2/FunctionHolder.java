package app.library2;

import s8.Function0;

import t8.FunctionReferenceImpl;

/**
 * Default clock for the bridge, which returns System.currentTimeMillis as a Long.
 */
final class FunctionHolder extends FunctionReferenceImpl implements Function0 {
    public static final FunctionHolder INSTANCE = new FunctionHolder();

    FunctionHolder() {
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke() {
        return System.currentTimeMillis();
    }
}
