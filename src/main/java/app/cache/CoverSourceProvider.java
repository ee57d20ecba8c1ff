package app.cache;

import android.content.Context;

import e8.j_2;
import e8.k_2;

import s8.l_2;

public final class CoverSourceProvider {
    /**
     * Volatile so a factory set on one thread is visible to callers on another.
     */
    private static volatile l_2 factory;
    public static final CoverSourceProvider instance = new CoverSourceProvider();

    private CoverSourceProvider() {}

    public final void setFactory(l_2 factory) {
        t8.l_2.h(factory, "factory");
        CoverSourceProvider.factory = factory;
    }

    // Returns null when no factory is set or the factory fails.
    public final CoverSource createCoverSource(Context context) {
        t8.l_2.h(context, "context");
        // Read once into a local, so a concurrent setFactory cannot swap it between the null check
        // and the call.
        l_2 factory = CoverSourceProvider.factory;
        CoverSource coverSource = null;
        if (factory != null) {
            Object value;
            try {
                value = j_2.b((CoverSource) factory.invoke(context));
            } catch (Throwable e) {
                value = j_2.b(k_2.a(e));
            }
            if (!j_2.f(value)) {
                coverSource = (CoverSource) value;
            }
        }
        return coverSource;
    }
}
