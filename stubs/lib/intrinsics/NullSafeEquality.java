package intrinsics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in for Kotlin's runtime checks under the name the decompiled Apple MusicKit SDK files use
 * (kotlin.jvm.internal.Intrinsics, renamed in that copy): hands each call on to Intrinsics.
 */
public final class NullSafeEquality {
    private NullSafeEquality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void requireNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
