/*
 * Tie-breaks the wrapped comparator on lists of organized tracks: when it returns zero, a linear
 * scan finds each list's smallest artist-sort column value, and compareValues compares the two
 * minima. In TrackGrouper it sits between ListSizeOrder and SortNameListOrder, so artist groups of
 * the same size are ordered by their lowest artist sort string.
 */
package app.grouping;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class NameAwareListOrder implements Comparator {
   final Comparator comparator;

   public NameAwareListOrder(Comparator comparator) {
      this.comparator = comparator;
   }

   @Override
   public final int compare(Object first, Object second) {
      int result = this.comparator.compare(first, second);
      if (result != 0) {
         return result;
      } else {
         // Both lists must be non-empty; an empty list throws NoSuchElementException instead of
         // comparing.
         Iterator firstIterator = ((List)first).iterator();
         if (!firstIterator.hasNext()) {
            throw new NoSuchElementException();
         }

         Comparable firstSort = ((OrganizedTrack)firstIterator.next()).getColumns().getArtistSort();

         while(firstIterator.hasNext()) {
            Comparable candidate = ((OrganizedTrack)firstIterator.next()).getColumns().getArtistSort();
            if (firstSort.compareTo(candidate) > 0) {
               firstSort = candidate;
            }
         }

         Iterator secondIterator = ((List)second).iterator();
         if (!secondIterator.hasNext()) {
            throw new NoSuchElementException();
         }

         Comparable secondSort = ((OrganizedTrack)secondIterator.next()).getColumns().getArtistSort();

         while(secondIterator.hasNext()) {
            Comparable candidate = ((OrganizedTrack)secondIterator.next()).getColumns().getArtistSort();
            if (secondSort.compareTo(candidate) > 0) {
               secondSort = candidate;
            }
         }

         return ComparisonsKt.compareValues(firstSort, secondSort);
      }
   }
}
