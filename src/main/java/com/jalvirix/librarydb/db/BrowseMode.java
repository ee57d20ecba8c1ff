package com.jalvirix.librarydb.db;

import l8.a_2;
import l8.b_2;

/**
 * Reordering these constants changes their ordinal values.
 */
public enum BrowseMode {
    TITLE,
    COVER_FLOW;

    private static final a_2 entries = b_2.a(values());
}
