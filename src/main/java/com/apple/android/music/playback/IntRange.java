/*
 * A mutable inclusive integer range [start, end], where -1 for both ends means empty. It is
 * serialized as two ints, start then end. Insert and remove shift the range and clear it to empty
 * whenever the ends stop forming a valid range.
 */
package com.apple.android.music.playback;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class IntRange implements Externalizable {
    public int end;
    public int start;

    public IntRange() {
        this(-1, -1);
    }

    public IntRange(int start, int end) {
        this.end = end;
        this.start = start;

    }

    /**
     * If the range is empty, it becomes [startPoint, startPoint + count - 1], e.g. (5, 3) gives
     * [5, 7]. Otherwise startPoint is ignored and only end grows, e.g. [5, 7] with count 2 gives
     * [5, 9].
     */
    public final void extendRange(final int startPoint, final int count) {
        if (isEmpty()) {
            this.start = startPoint;
            this.end = startPoint + count - 1;
        } else {
            this.end = this.end + count;
        }
    }

    public final boolean isEmpty() {
        return this.start == -1 && this.end == -1;
    }

    /**
     * An empty range accepts only item == index + 1: insert(4, 3) gives [4, 4]. A non-empty range
     * ignores item and moves start to index + 1, e.g. [2, 6] with index 3 gives [4, 6]. With index
     * 6 it becomes [7, 6], is cleared, and still returns true.
     */
    public final boolean insert(final int item, int index) {
        boolean isClear = isEmpty();

        if (isClear && item != index + 1) {
            return false;
        }
        index++;
        this.start = index;
        if (isClear && (item == index)) {
            this.end = item;
        }

        if (!isValid()) {
            clear();
        }
        return true;
    }

    public final boolean isValid() {
        // Both ends must be -1 or both set, and end must not be below start; the empty [-1, -1]
        // passes.
        return !(this.start == -1 && this.end != -1 || this.start != -1 && this.end == -1) && this.end >= this.start;
    }

    public final boolean contains(final int item) {
        if (isEmpty()) {
            return false;
        }
        return item <= this.end && this.start <= item;
    }

    public final void clear() {
        if (isEmpty()) {
            return;
        }
        this.start = -1;
        this.end = -1;
    }

    /**
     * An index inside the range shrinks end by one, so [3, 3] minus 3 becomes [3, 2] and is
     * cleared. An index below the current start shifts both ends down: [5, 8] minus 2 gives [4,
     * 7].
     */
    public final boolean remove(int index) {
        boolean contains = contains(index);
        if (contains) {
            this.end = this.end - 1;
            if (!isValid()) {
                clear();
            }
        }
        boolean isBeforeStart = index < this.start;
        if (isBeforeStart) {
            this.start = this.start - 1;
            this.end = this.end - 1;
            if (!isValid()) {
                clear();
            }
        }
        return contains || isBeforeStart;
    }

    @Override
    public final void readExternal(ObjectInput objectInput) throws IOException {
        // A null input reads as the empty range.
        this.start = objectInput != null ? objectInput.readInt() : -1;
        this.end = objectInput != null ? objectInput.readInt() : -1;
    }

    @Override
    public final String toString() {
        return "[" + this.start + ", " + this.end + ']';
    }

    @Override
    public final void writeExternal(ObjectOutput objectOutput) throws IOException {
        if (objectOutput != null) {
            objectOutput.writeInt(this.start);
        }
        if (objectOutput != null) {
            objectOutput.writeInt(this.end);
        }
    }
}
