/*
 * Runs the wrapped comparator and, only on a tie, compares the canon groups' key strings, so
 * groups of equal rank still get a fixed order; wrapped around CanonCountOrder it gives larger
 * groups first, then ascending keys.
 */
package app.grouping;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class CanonKeyOrder implements Comparator {
   final Comparator comparator;

   public CanonKeyOrder(Comparator comparator) {
      this.comparator = comparator;
   }

   @Override
   public final int compare(Object first, Object second) {
      int result = this.comparator.compare(first, second);
      if (result != 0) {
         return result;
      } else {
         String firstKey = ((TrackGrouper.CanonGroup)first).getKey();
         String secondKey = ((TrackGrouper.CanonGroup)second).getKey();
         return ComparisonsKt.compareValues(firstKey, secondKey);
      }
   }
}
