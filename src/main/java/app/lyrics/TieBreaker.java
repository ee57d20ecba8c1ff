/*
 * Compares score Triples with a delegate first and falls back to the Double distance in the second
 * slot, smaller first; with ByScoreDescending, two synced candidates 4.0 and 1.5 seconds off put
 * the 1.5 one first.
 */
package app.lyrics;

import kotlin.Triple;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/** Applies [delegate] first, then orders ties by ascending duration distance. */
public final class TieBreaker implements Comparator {
  final Comparator delegate;

  public TieBreaker(Comparator delegate) {
    this.delegate = delegate;
  }

  @Override
  public final int compare(Object t1, Object t2) {
    int result = this.delegate.compare(t1, t2);
    if (result != 0) {
      return result;
    }
    return ComparisonsKt.compareValues((Comparable) ((Triple) t1).getSecond(), (Comparable) ((Triple) t2).getSecond());
  }
}
