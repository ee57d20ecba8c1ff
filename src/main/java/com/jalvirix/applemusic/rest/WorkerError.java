package com.jalvirix.applemusic.rest;

import t8.g_2;
import t8.l_2;

/** A structured worker error with a code and an optional exit code. */
public final class WorkerError extends Exception {
    private final String code;
    private final Integer exitCode;

    public WorkerError(String message, String code, Integer exitCode) {
        super(message);
        l_2.h(message, "message");
        l_2.h(code, "code");
        this.code = code;
        this.exitCode = exitCode;
    }

    /**
     * Bit 4 of mask replaces exitCode with null. Message and code are always used as passed, and
     * other bits are ignored.
     */
    public WorkerError(String message, String code, Integer exitCode, int mask, g_2 marker) {
        this(message, code, (mask & 4) != 0 ? null : exitCode);
    }

    public final String getCode() {
        return this.code;
    }

    public final Integer getExitCode() {
        return this.exitCode;
    }
}
