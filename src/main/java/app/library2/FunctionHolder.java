/*
 * Exposes System.currentTimeMillis as one shared zero-argument Kotlin function returning Long,
 * which LibraryBridge2 uses as its clock when none is given.
 */
package app.library2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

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
