package app.lyrics;

import e8.n_2;

import h8.a_2;

import java.util.Comparator;

/** Puts scored candidates that carry synced lyrics first. */
public final class ByScoreDescending implements Comparator {
  @Override
  public final int compare(Object t1, Object t2) {
    // t2 is passed before t1, the reverse of the argument order in ByTime and TieBreaker.
    return a_2.d((Comparable) ((n_2) t2).j(), (Comparable) ((n_2) t1).j());
  }
}
