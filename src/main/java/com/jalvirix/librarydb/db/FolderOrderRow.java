/*
 * Immutable row of five values: a required id and titleSort, plus an optional disc number, track
 * number and source name. Equality compares all five fields in declaration order, and hashCode
 * combines them in the same order, so two rows match only when every field, nulls included,
 * agrees.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class FolderOrderRow {
    private final String id;
    private final Integer discNo;
    private final Integer trackNo;
    private final String sourceName;
    private final String titleSort;

    public FolderOrderRow(String id, Integer discNo, Integer trackNo, String sourceName, String titleSort) {
        // Only id and titleSort are checked; the other three fields may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(titleSort, "titleSort");
        this.id = id;
        this.discNo = discNo;
        this.trackNo = trackNo;
        this.sourceName = sourceName;
        this.titleSort = titleSort;
    }

    public final String getId() {
        return id;
    }

    public final Integer getDiscNo() {
        return discNo;
    }

    public final Integer getTrackNo() {
        return trackNo;
    }

    public final String getSourceName() {
        return sourceName;
    }

    public final String getTitleSort() {
        return titleSort;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FolderOrderRow)) {
            return false;
        }
        FolderOrderRow that = (FolderOrderRow) other;
        if (!Intrinsics.areEqual(id, that.id)) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so two rows that both lack a disc number
        // still pass this check.
        if (!Intrinsics.areEqual(discNo, that.discNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(trackNo, that.trackNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(sourceName, that.sourceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(titleSort, that.titleSort)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = id.hashCode() * 31;
        Integer num = discNo;
        // A null field contributes 0 before the multiply by 31, so a null discNo and a discNo of 0
        // hash the same, while equals still tells them apart.
        int h2 = (h + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = trackNo;
        int h3 = (h2 + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str = sourceName;
        return (h3 + (str != null ? str.hashCode() : 0)) * 31 + titleSort.hashCode();
    }

    @Override
    public String toString() {
        return "FolderOrderRow(id=" + id + ", discNo=" + discNo + ", trackNo=" + trackNo + ", sourceName=" + sourceName + ", titleSort=" + titleSort + ")";
    }
}
