package internal;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in for the Kotlin parameter check as the Apple MusicKit SDK's decompiled code names it (no
 * registry serves the SDK): handed on to kotlin-stdlib's Intrinsics.
 */
public final class NullSafeEquality {
    private NullSafeEquality() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
