/*
 * Hands out each index from 0 to count-1 at most once in random order, giving firstIndex first
 * when it is not -1, and returns -1 once every index has been used.
 */
package com.apple.android.music.playback;

import java.util.BitSet;
import java.util.Random;

public final class RandomIdAllocator implements IndexIterator {
    public final int firstIndex;
    public final int count;
    public final Random random;
    public final BitSet usedIndices;

    public RandomIdAllocator(int firstIndex, int count) {
        this.firstIndex = firstIndex;
        this.count = count;
        this.random = new Random();
        this.usedIndices = new BitSet(this.count);
    }

    @Override
    public final int next() {
        int nextInt;
        if (this.firstIndex != -1) {
            if (!this.usedIndices.get(this.firstIndex)) {
                this.usedIndices.set(this.firstIndex);
                return this.firstIndex;
            }
        }
        // Stops before the rejection loop below, which would never end once no free index remains.
        if (this.usedIndices.cardinality() == this.count) {
            return -1;
        }
        // Draws until an unused index appears; with few free indices this can take many draws.
        do {
            nextInt = this.random.nextInt(this.count);
        } while (this.usedIndices.get(nextInt));
        this.usedIndices.set(nextInt);
        return nextInt;
    }
}
