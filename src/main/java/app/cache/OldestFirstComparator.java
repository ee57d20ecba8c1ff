/*
 * Orders files by modification time, oldest first, which sets eviction order in
 * ImageCache.trimCache.
 */
package app.cache;

import kotlin.comparisons.ComparisonsKt;

import java.io.File;
import java.util.Comparator;

public final class OldestFirstComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((File) a).lastModified(), ((File) b).lastModified());
    }
}
