package com.jalvirix.librarydb.bridge;

/**
 * A failed bridge call, carrying the failure [code].
 */
public final class BridgeException extends Exception {
    private final String code;

    /**
     * The code is stored as given, and getCode returns it unchanged.
     */
    public BridgeException(String code, String message) {
        super(message);
        this.code = code;
    }

    /** The failure code. */
    public final String getCode() {
        return this.code;
    }
}
