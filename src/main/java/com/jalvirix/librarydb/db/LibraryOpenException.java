/*
 * Exception for a failed library-database open, carrying a kind string alongside the message and
 * an optional cause.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A failed library-database open, tagged with a [kind] token.
 */
public final class LibraryOpenException extends Exception {
    private final String kind;

    public LibraryOpenException(String kind, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
    }

    public final String getKind() {
        return this.kind;
    }

    /**
     * Bit 4 of mask marks the cause as omitted and passes null.
     */
    public LibraryOpenException(String kind, String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(kind, message, (mask & 4) != 0 ? null : cause);
    }
}
