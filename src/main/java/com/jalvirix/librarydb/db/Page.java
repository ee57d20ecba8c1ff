/*
 * Carries one page of items with a total count and a revision number as an immutable value. Both
 * copy methods build a new Page instead of changing this one. The static copy picks each field
 * from either the page or the argument by a bit mask, then delegates to the instance copy, which
 * checks items for null.
 */
package com.jalvirix.librarydb.db;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Page {
   private final List items;
   private final int total;
   private final long revision;

    /**
     * Creates a page from items, total, and revision.
     */
    public Page(List items, int total, long revision) {
        Intrinsics.checkNotNullParameter(items, "items");
        // The list is stored as given, so equals and hashCode follow any later changes made
        // through that reference.
        this.items = items;
        this.total = total;
        this.revision = revision;
    }

    /**
     * Copies the page; each bit set in mask keeps the page's own value for that field.
     */
    public static Page copy(Page page, List items, int total, long revision, int mask, Object marker) {
        // Bit 1 keeps items, bit 2 keeps total and bit 4 keeps revision; for example, mask 5 keeps
        // the page's items and revision and takes the given total.
        return page.copy((mask & 1) != 0 ? page.items : items, (mask & 2) != 0 ? page.total : total, (mask & 4) != 0 ? page.revision : revision);
    }

    public final Page copy(List items, int total, long revision) {
        Intrinsics.checkNotNullParameter(items, "items");
        return new Page(items, total, revision);
    }

    public final List items() { return this.items; }

    public final long revision() { return this.revision; }

    public final int total() { return this.total; }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Page)) {
            return false;
        }
        Page that = (Page) other;
        if (!Intrinsics.areEqual(this.items, that.items)) {
            return false;
        }
        if (this.total != that.total) {
            return false;
        }
        return this.revision == that.revision;
    }

    @Override
    public int hashCode() {
        return ((this.items.hashCode() * 31 + Integer.hashCode(this.total)) * 31) + Long.hashCode(this.revision);
    }

    @Override
    public String toString() {
        List items = this.items;
        int total = this.total;
        long revision = this.revision;
        return "Page(items=" + items + ", total=" + total + ", revision=" + revision + ")";
    }
}
