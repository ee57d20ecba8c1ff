/*
 * Compares canon groups by track count with the arguments swapped, so sorting yields descending
 * size; equal sizes give zero for a wrapping tie-break.
 */
package app.grouping;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

// Canon groups with more tracks first
public final class CanonCountOrder implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((TrackGrouper.CanonGroup)second).getTracks().size(), ((TrackGrouper.CanonGroup)first).getTracks().size());
   }
}
