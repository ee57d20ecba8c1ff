package com.jalvirix.applemusic.rest;

import t8.g_2;
import t8.l_2;

/**
 * An Apple Music connection failure, tagged with a machine-readable `code`.
 */
public final class AppleMusicConnectError extends Exception {
    private final String code;

    public AppleMusicConnectError(String code, String message) {
        super(message);
        l_2.h(code, "code");
        l_2.h(message, "message");
        this.code = code;
    }

    /**
     * When bit 2 of mask is set, the message argument is ignored and the code doubles as the
     * message. Other bits have no effect.
     */
    public AppleMusicConnectError(String code, String message, int mask, g_2 marker) {
        this(code, (mask & 2) != 0 ? code : message);
    }

    public final String getCode() {
        return this.code;
    }
}
