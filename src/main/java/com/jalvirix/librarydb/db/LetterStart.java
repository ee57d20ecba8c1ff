/*
 * Immutable value tying a letter to a row position and a count, with equality and hashing over all
 * three fields. letter must be non-null before the value is hashed.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class LetterStart {
    private final String letter;
    private final int row;
    private final int count;

    public LetterStart(String letter, int row, int count) {
        this.letter = letter;
        this.row = row;
        this.count = count;
    }

    public final String getLetter() {
        return this.letter;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getCount() {
        return this.count;
    }

    public String toString() {
        return "LetterStart(letter=" + this.letter + ", row=" + this.row + ", count=" + this.count + ")";
    }

    public int hashCode() {
        // The hash folds letter, row and count with multiplier 31, so letter "B" (66), row 10 and
        // count 4 give (66*31+10)*31+4 = 63740.
        return (((this.letter.hashCode() * 31) + Integer.hashCode(this.row)) * 31) + Integer.hashCode(this.count);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LetterStart)) {
            return false;
        }
        LetterStart that = (LetterStart) obj;
        return Intrinsics.areEqual(this.letter, that.letter) && this.row == that.row && this.count == that.count;
    }
}
