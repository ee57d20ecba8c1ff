/*
 * Compares lists by size with the arguments swapped, so sorting yields descending size and equal
 * sizes tie.
 */
package app.grouping;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.List;

// Larger lists first
public final class ListSizeOrder implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((List)second).size(), ((List)first).size());
   }
}
