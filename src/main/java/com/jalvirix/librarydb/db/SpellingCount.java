/*
 * Immutable record of a key, a name, an int count and a sort string; the three strings must be
 * non-null. Equality checks every field, and hashCode folds them with multiplier 31 in the order
 * key, name, count, sort, so equal objects always hash equally.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class SpellingCount {
    private final String key;
    private final String name;
    private final int count;
    private final String sort;

    public SpellingCount(String key, String name, int count, String sort) {
        // All three string parameters are checked, so equals and hashCode below can dereference
        // them without null guards.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(sort, "sort");
        this.key = key;
        this.name = name;
        this.count = count;
        this.sort = sort;
    }

    public final String getKey() {
        return key;
    }

    public final String getName() {
        return name;
    }

    public final int getCount() {
        return count;
    }

    public final String getSort() {
        return sort;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SpellingCount)) {
            return false;
        }
        SpellingCount that = (SpellingCount) other;
        if (!Intrinsics.areEqual(key, that.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(name, that.name)) {
            return false;
        }
        if (count != that.count) {
            return false;
        }
        if (!Intrinsics.areEqual(sort, that.sort)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Field order matters: swapping the name and sort values between two objects generally
        // changes the hash, even though the same strings are present.
        return ((key.hashCode() * 31 + name.hashCode()) * 31 + Integer.hashCode(count)) * 31 + sort.hashCode();
    }

    @Override
    public String toString() {
        return "SpellingCount(key=" + key + ", name=" + name + ", count=" + count + ", sort=" + sort + ")";
    }
}
