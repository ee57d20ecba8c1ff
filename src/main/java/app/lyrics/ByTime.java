/*
 * Orders LrcLine values by their millisecond time, earliest first; parseSyncedLyrics sorts its
 * parsed rows with it.
 */
package app.lyrics;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/** Orders [LrcLine]s by ascending time. */
public final class ByTime implements Comparator {
  @Override
  public final int compare(Object t1, Object t2) {
    return ComparisonsKt.compareValues(((LrcLine) t1).getTime(), ((LrcLine) t2).getTime());
  }
}
