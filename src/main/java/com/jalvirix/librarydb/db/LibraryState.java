package com.jalvirix.librarydb.db;

/** Where the shared LibraryStore is in its opening. */
public enum LibraryState {
    NOT_STARTED,
    OPENING,
    FAILED,
    READY
}
