/*
 * Orders SpellingCount items from the highest count to the lowest.
 */
package app.library3;

import com.jalvirix.librarydb.db.SpellingCount;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class CountDescendingComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // The arguments are swapped: counts 3 and 7 give compareValues(7, 3) > 0, so the 3 sorts
        // after the 7.
        return ComparisonsKt.compareValues(((SpellingCount) obj2).getCount(), ((SpellingCount) obj).getCount());
    }
}
