package com.jalvirix.librarydb.audiobooks;

import t8.l_2;

/** A failed LibriVox call. */
public final class LibrivoxException extends Exception {
    /**
     * This carries only the message; unlike the other error types here, it has no code.
     */
    public LibrivoxException(String message) {
        super(message);
        l_2.h(message, "message");
    }
}
