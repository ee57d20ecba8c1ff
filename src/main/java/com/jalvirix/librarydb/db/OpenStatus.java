/*
 * Holds a LibraryState together with an optional kind and message as an immutable value. The
 * constructor rejects a null state but lets kind and message be null, and equals, hashCode and
 * toString all use the three fields, treating a null kind or message as a value of its own.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

/**
 * The state the store opened in, plus an optional kind and message.
 */
public final class OpenStatus {
    private final LibraryState state;
    /**
     * kind and message may be null; equals matches two nulls, and hashCode counts a null as 0.
     */
    private final String kind;
    private final String message;

    /**
     * Creates a status from state, kind, and message.
     */
    public OpenStatus(LibraryState state, String kind, String message) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
        this.kind = kind;
        this.message = message;
    }

    public final String kind() { return this.kind; }

    public final String message() { return this.message; }

    public final LibraryState state() { return this.state; }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OpenStatus)) {
            return false;
        }
        OpenStatus that = (OpenStatus) other;
        // state is compared by reference with !=, unlike kind and message, which go through Intrinsics.d.
        if (this.state != that.state) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kind, that.kind)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, that.message)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: with kind and message both null this returns state.hashCode() * 961, since each
        // missing string adds 0 before the next multiply by 31.
        int result = state.hashCode() * 31;
        String kind = this.kind;
        int result1 = (result + (kind == null ? 0 : kind.hashCode())) * 31;
        String message = this.message;
        return (result1 + (message != null ? message.hashCode() : 0));
    }
    @Override
    public String toString() {
        LibraryState state = this.state;
        String kind = this.kind;
        String message = this.message;
        return "OpenStatus(state=" + state + ", kind=" + kind + ", message=" + message + ")";
    }
}
