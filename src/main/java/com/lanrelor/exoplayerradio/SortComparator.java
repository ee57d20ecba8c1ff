/*
 * Orders LetterCount rows by their letter with a supplied string comparator, so letter buckets
 * sort by the library's sort rules.
 */
package com.lanrelor.exoplayerradio;

import com.jalvirix.librarydb.db.LetterCount;

import java.util.Comparator;

public final class SortComparator<T> implements Comparator<T> {

    final Comparator<String> comparator;

    public SortComparator(Comparator<String> comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(T left, T right) {
        return this.comparator.compare(((LetterCount) left).getLetter(), ((LetterCount) right).getLetter());
    }
}
