package app.emby;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable holder for a list of items and a timestamp; the list is stored as passed, not copied.
 */
public final class ItemBatch {
    private final List items;
    private final long timestamp;

    public ItemBatch(List items, long timestamp) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.timestamp = timestamp;
    }

    public final List getItems() {
        return this.items;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
