package nullcheck;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in for the Kotlin null checks as the Apple MusicKit SDK's decompiled code names them (no
 * registry serves the SDK): each hands on to kotlin-stdlib's Intrinsics.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
