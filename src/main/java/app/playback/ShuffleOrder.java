package app.playback;

import java.util.SplittableRandom;

import kotlin.collections.ArraysKt;

/**
 * Stateless helpers for deterministic queue shuffling.
 */
public final class ShuffleOrder {
    public static final ShuffleOrder INSTANCE = new ShuffleOrder();

    private ShuffleOrder() {}

    private void swap(int[] arr, int i, int j) {
        int tmp = arr[i]; arr[i] = arr[j]; arr[j] = tmp;
    }

    /**
     * Binary-search starts (a prefix sum array where `starts[i]` is the global
     * position where entry `i` begins) to find which entry covers global position position.
     * Returns the entry index such that `starts[index] <= position < (if index+1<size) starts[index+1] else Integer.MAX_VALUE`.
     */
    public int findStartIndex(int[] starts, int position) {
        // Requires starts ascending; an empty array or a position before starts[0] returns 0.
        int lo = 0; int hi = starts.length - 1;
        // mid rounds up so lo = mid always progresses. Example: starts [0,3,5], position 4 returns
        // 1.
        while (lo < hi) { int mid = (lo + hi + 1) >>> 1; if (starts[mid] <= position) lo = mid; else hi = mid - 1; }
        return lo;
    }

    /** Seeded SplittableRandom: the same seed always yields the same value. */
    public long nextRandomLong(long seed) {
        // A fresh generator per call, so nothing carries over between calls.
        return new SplittableRandom(seed).nextLong();
    }

    public int[] shuffledIndices(int count, long seed, int currentIndex, boolean keepCurrentFirst) {
        int[] indices = new int[count];
        for (int i = 0; i < count; i++) indices[i] = i;
        SplittableRandom rng = new SplittableRandom(seed);
        // Fisher–Yates; the same count and seed always give the same order.
        for (int i = count - 1; i > 0; i--) swap(indices, i, rng.nextInt(i + 1));
        // For keepCurrentFirst: pin currentIndex at position 0.
        // Otherwise: make sure currentIndex is NOT at position 0.
        if (currentIndex >= 0 && currentIndex < count) {
            if (keepCurrentFirst) {
                int pos = ArraysKt.indexOf(indices, currentIndex);
                if (pos != 0) swap(indices, 0, pos);
            } else if (count > 1 && indices[0] == currentIndex) {
                swap(indices, 0, 1);
            }
        }
        return indices;
    }

    /**
     * Expand a chain-aware shuffled order into a per-item shuffled order.
     *
     * Given starts (prefix sum of items per entry, so `starts[i]` is the first
     * global item index of entry i and `starts.length == entries`), shuffles the
     * *entries* with seed and then outputs each entry's items in their original
     * order — so chains are kept contiguous and no entry repeats.
     *
     * The entry containing the global item position startIndex is pinned to
     * position 0 when keepFirst is true and kept off position 0 otherwise
     * (pass -1 to skip).
     */
    public int[] expandShuffledOrder(
            int totalItems,
            int[] starts,
            long seed,
            int startIndex,
            boolean keepFirst) {
        int entryCount = starts.length;
        // An out-of-range startIndex becomes -1, which disables pinning.
        int entryStart = startIndex >= 0 && startIndex < totalItems ? findStartIndex(starts, startIndex) : -1;
        int[] entryOrder = shuffledIndices(entryCount, seed, entryStart, keepFirst);
        int[] result = new int[totalItems];
        int pos = 0;
        for (int e : entryOrder) {
            int start = starts[e];
            // The last entry runs to totalItems. Example: starts [0,2,5], totalItems 6 makes entry
            // 2 cover item 5 only.
            int end = e + 1 < entryCount ? starts[e + 1] : totalItems;
            for (int i = start; i < end; i++) result[pos++] = i;
        }
        return result;
    }
}
