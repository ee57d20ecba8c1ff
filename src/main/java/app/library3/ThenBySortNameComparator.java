/*
 * Comparator wrapper that defers to the wrapped comparator and settles its ties by SpellingCount
 * sort name in natural string order.
 */
package app.library3;

import com.jalvirix.librarydb.db.SpellingCount;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ThenBySortNameComparator implements Comparator {
    final Comparator comparator;

    public ThenBySortNameComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare = comparator.compare(obj, obj2);
        // compareValues places a null sort name before any non-null one, and the comparison is
        // case-sensitive, so "B" sorts before "a".
        return compare != 0 ? compare : ComparisonsKt.compareValues(((SpellingCount) obj).getSort(), ((SpellingCount) obj2).getSort());
    }
}
