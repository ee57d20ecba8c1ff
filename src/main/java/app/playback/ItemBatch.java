/*
 * Holds one batch of items together with a generation number, a from-cache flag, a start time, a
 * nullable explicit flag and an end-of-queue flag. The constructor sets each field, and the
 * getters only read them back. The item list is stored as the same reference that was passed in.
 */
package app.playback;

import java.util.List;

public final class ItemBatch {
    private final long generation;
    private final List items;
    private final boolean fromCache;
    private final long startTime;
    private final Boolean explicit;
    private final boolean endOfQueue;

    public ItemBatch(long generation, List items, boolean fromCache, long startTime, Boolean explicit,
            boolean endOfQueue) {
        this.generation = generation;
        this.items = items;
        this.fromCache = fromCache;
        this.startTime = startTime;
        this.explicit = explicit;
        this.endOfQueue = endOfQueue;
    }

    /**
     * Each set bit in mask swaps one argument for its default before delegating: 8 gives startTime
     * 0, 0x10 gives explicit null and 0x20 gives endOfQueue false. For example, mask 0x18 zeroes
     * startTime and nulls explicit but keeps the given endOfQueue; marker is ignored.
     */
    public ItemBatch(long generation, List items, boolean fromCache, long startTime, Boolean explicit,
            boolean endOfQueue, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(generation, items, fromCache, (mask & 8) != 0 ? 0L : startTime, (mask & 0x10) != 0 ? null : explicit,
                (mask & 0x20) != 0 ? false : endOfQueue);
    }

    public final boolean getFromCache() {
        return fromCache;
    }

    public final List getItems() {
        return items;
    }

    public final long getGeneration() {
        return generation;
    }

    public final Boolean getExplicit() {
        return explicit;
    }

    public final boolean getEndOfQueue() {
        return endOfQueue;
    }

    public final long getStartTime() {
        return startTime;
    }
}
