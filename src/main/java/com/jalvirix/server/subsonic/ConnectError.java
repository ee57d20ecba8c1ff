package com.jalvirix.server.subsonic;

/** Connection failure carrying an error code as its message. */
public final class ConnectError extends Exception {
    private final String code;

    /**
     * The code doubles as the message, so getMessage() and getCode() return the same string.
     */
    public ConnectError(String code) {
        super(code);
        this.code = code;
    }

    public final String getCode() {
        return this.code;
    }
}
