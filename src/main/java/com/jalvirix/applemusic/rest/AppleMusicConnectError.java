/*
 * Exception for a failed Apple Music connection that carries a code string beside its message;
 * when no message is given, the code serves as the message too.
 */
package com.jalvirix.applemusic.rest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * An Apple Music connection failure, tagged with a machine-readable `code`.
 */
public final class AppleMusicConnectError extends Exception {
    private final String code;

    public AppleMusicConnectError(String code, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
    }

    /**
     * Bit 2 of mask marks the message as omitted, so the code is used in its place.
     */
    public AppleMusicConnectError(String code, String message, int mask, DefaultConstructorMarker marker) {
        this(code, (mask & 2) != 0 ? code : message);
    }

    /** The code doubles as the message. */
    public AppleMusicConnectError(String code) {
        this(code, code);
    }

    public final String getCode() {
        return this.code;
    }
}
