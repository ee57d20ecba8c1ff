/*
 * Names three library sections as enum constants: songs, albums and artists.
 */
package com.jalvirix.librarydb.db;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LibrarySection {
    SONGS,
    ALBUMS,
    ARTISTS;

    /**
     * Keeps the constants as a list in declaration order.
     */
    private static final EnumEntries<LibrarySection> entries;

    static {
        LibrarySection[] librarySectionArrValues = values();
        entries = EnumEntriesKt.enumEntries(librarySectionArrValues);
    }
}
