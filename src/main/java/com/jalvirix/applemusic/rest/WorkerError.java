/*
 * Exception for a worker failure with a non-null code string and an exit code that may be null.
 */
package com.jalvirix.applemusic.rest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** A structured worker error with a code and an optional exit code. */
public final class WorkerError extends Exception {
    private final String code;
    /**
     * Null when no exit code was given.
     */
    private final Integer exitCode;

    public WorkerError(String message, String code, Integer exitCode) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(code, "code");
        this.code = code;
        this.exitCode = exitCode;
    }

    public WorkerError(String message, String code, Integer exitCode, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of mask marks exitCode as omitted and sets it to null; message and code are always
        // passed through.
        this(message, code, (mask & 4) != 0 ? null : exitCode);
    }

    public final String getCode() {
        return this.code;
    }

    public final Integer getExitCode() {
        return this.exitCode;
    }
}
