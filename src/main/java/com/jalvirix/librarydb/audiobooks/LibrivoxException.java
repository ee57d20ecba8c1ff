/*
 * Exception for a failed LibriVox call that carries only a non-null message.
 */
package com.jalvirix.librarydb.audiobooks;

import kotlin.jvm.internal.Intrinsics;

/** A failed LibriVox call. */
public final class LibrivoxException extends Exception {
    public LibrivoxException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
