package app.lyrics;

import kotlin.Triple;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/** Puts scored candidates that carry synced lyrics first. */
public final class ByScoreDescending implements Comparator {
  @Override
  public final int compare(Object t1, Object t2) {
    // t2 is passed before t1, the reverse of the argument order in ByTime and TieBreaker.
    return ComparisonsKt.compareValues((Comparable) ((Triple) t2).getThird(), (Comparable) ((Triple) t1).getThird());
  }
}
