package app.audiobook;

import s8.Function0;

import t8.FunctionReferenceImpl;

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
