/*
 * Compares File objects by lastModified; trimCache uses it to choose the eviction order.
 */
package app.imagecache;

import kotlin.comparisons.ComparisonsKt;

import java.io.File;
import java.util.Comparator;

// Orders files oldest first
public final class ModifiedComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2)
    {
        // A missing file's lastModified is 0, so it sorts first.
        return ComparisonsKt.compareValues(((File)o1).lastModified(), ((File)o2).lastModified());
    }
}
