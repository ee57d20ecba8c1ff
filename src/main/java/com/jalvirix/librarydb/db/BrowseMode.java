/*
 * Two browse modes, TITLE and COVER_FLOW, kept in declaration order.
 */
package com.jalvirix.librarydb.db;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BrowseMode {
    TITLE,
    COVER_FLOW;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
