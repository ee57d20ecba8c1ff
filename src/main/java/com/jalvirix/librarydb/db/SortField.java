/*
 * Four sort keys as enum constants: TITLE, ARTIST, ALBUM and ADDED.
 */
package com.jalvirix.librarydb.db;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortField {
    TITLE,
    ARTIST,
    ALBUM,
    ADDED;

    /**
     * Keeps the constants as a list in declaration order.
     */
    private static final EnumEntries<SortField> entries;

    static {
        SortField[] sortFieldArrValues = values();
        entries = EnumEntriesKt.enumEntries(sortFieldArrValues);
    }
}
