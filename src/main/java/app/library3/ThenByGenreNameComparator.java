/*
 * Comparator wrapper that defers to the wrapped comparator and breaks its ties by SpellingCount
 * name in natural string order.
 */
package app.library3;

import com.jalvirix.librarydb.db.SpellingCount;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ThenByGenreNameComparator implements Comparator {
    final Comparator comparator;

    public ThenByGenreNameComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare = comparator.compare(obj, obj2);
        // compareValues puts a null name before any non-null one, and names compare
        // case-sensitively, so "ABC" sorts before "Abc".
        return compare != 0 ? compare : ComparisonsKt.compareValues(((SpellingCount) obj).getName(), ((SpellingCount) obj2).getName());
    }
}
