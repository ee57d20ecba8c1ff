/*
 * Immutable value naming an engine failure by a kind string and a message, both required non-null;
 * equality, hash and text form cover both fields.
 */
package com.jalvirix.applemusic;

import kotlin.jvm.internal.Intrinsics;

/**
 * Error reported by the playback engine: a kind code and a human-readable message.
 */
public final class EngineError {
    private final String kind;
    private final String message;

    public EngineError(String kind, String message) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(message, "message");
        this.kind = kind;
        this.message = message;
    }

    /**
     * The player builds its exception message as applemusic: plus this kind and maps the kind to
     * an error code.
     */
    public final String getKind() {
        return this.kind;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        else if (!(other instanceof EngineError)) return false;
        else {
            EngineError that = (EngineError) other;
            if (!Intrinsics.areEqual(this.kind, that.kind)) return false;
            else return Intrinsics.areEqual(this.message, that.message);
        }
    }

    public int hashCode() {
        return this.kind.hashCode() * 31 + this.message.hashCode();
    }

    public String toString() {
        return "EngineError(kind=" + kind + ", message=" + message + ")";
    }
}
