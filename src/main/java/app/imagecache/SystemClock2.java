/*
 * Singleton Function0 returning System.currentTimeMillis() as a Long; ImageCache uses it as its
 * default clock.
 */
package app.imagecache;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class SystemClock2 extends FunctionReferenceImpl implements Function0 {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    SystemClock2()
    {
        // Describes the referenced function for Kotlin's function-reference support.
        super(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    @Override
    public final Long invoke()
    {
        return System.currentTimeMillis();
    }
}
