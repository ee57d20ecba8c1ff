/*
 * Immutable value holding one page of JSON items and a total count kept apart from the page's own
 * size. Equality and hashing use both fields.
 */
package com.jalvirix.plexauth;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** A page of items plus the total item count. */
public final class PlexPage {
    private final List items;
    private final long total;

    public PlexPage(List items, long total) {
        this.items = items;
        this.total = total;
    }

    public final List<org.json.JSONObject> getItems() {
        return this.items;
    }

    public final long getTotal() {
        return this.total;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlexPage)) {
            return false;
        }
        PlexPage plexPage = (PlexPage) other;
        if (!Intrinsics.areEqual(this.items, plexPage.items)) {
            return false;
        }
        return this.total == plexPage.total;
    }

    /**
     * Combines items and total the same way equals compares them, so equal pages hash alike.
     */
    public int hashCode() {
        int result = this.items.hashCode();
        return (result * 31) + Long.hashCode(this.total);
    }

    public String toString() {
        return "PlexPage(items=" + this.items + ", total=" + this.total + ')';
    }
}
