/*
 * Process-wide holder for a factory that builds a CoverSource from a Context. setFactory stores
 * the function in a static field, and createCoverSource calls it again on every request.
 * createCoverSource returns null when no factory is set, when the factory returns null, or when it
 * throws or returns something that is not a CoverSource.
 */
package app.cache;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class CoverSourceProvider {
    /**
     * Volatile so a factory set on one thread is seen by createCoverSource on any other thread.
     */
    private static volatile Function1 factory;
    public static final CoverSourceProvider INSTANCE = new CoverSourceProvider();

    private CoverSourceProvider() {}

    public final void setFactory(Function1 factory) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(factory, "factory");
        CoverSourceProvider.factory = factory;
    }

    // Returns null when no factory is set or the factory fails.
    public final CoverSource createCoverSource(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Function1 factory = CoverSourceProvider.factory;
        CoverSource coverSource = null;
        if (factory != null) {
            try {
                coverSource = (CoverSource) factory.invoke(context);
            } catch (Throwable e) {
                coverSource = null;
            }
        }
        return coverSource;
    }
}
