/*
 * Pairs a letter string with an integer count as an immutable value. Equality needs both to match,
 * and hashCode requires letter to be non-null.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class LetterCount {
    private final String letter;
    private final int count;

    public LetterCount(String letter, int count) {
        this.letter = letter;
        this.count = count;
    }

    public final String getLetter() {
        return this.letter;
    }

    public final int getCount() {
        return this.count;
    }

    public String toString() {
        return "LetterCount(letter=" + this.letter + ", count=" + this.count + ")";
    }

    public int hashCode() {
        // For example, letter "A" (65) with count 3 gives 65*31+3 = 2018.
        return (this.letter.hashCode() * 31) + Integer.hashCode(this.count);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LetterCount)) {
            return false;
        }
        LetterCount that = (LetterCount) obj;
        // Counts compare as primitives, so only letter needs the null-safe check.
        return Intrinsics.areEqual(this.letter, that.letter) && this.count == that.count;
    }
}
