package app.emby;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable holder for a list of items and the total count the server reported; the list is stored as passed, not copied.
 */
public final class ItemBatch {
    private final List items;
    private final long totalRecordCount;

    public ItemBatch(List items, long totalRecordCount) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.totalRecordCount = totalRecordCount;
    }

    public final List getItems() {
        return this.items;
    }

    public final long getTotalRecordCount() {
        return this.totalRecordCount;
    }
}
