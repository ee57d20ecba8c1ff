/*
 * Follows the same tie-break pattern as NameAwareListOrder, but takes the minimum over each
 * track's library artist value: when the wrapped comparator ties, the lexicographically smallest
 * library artist of each list decides. As the outermost layer in TrackGrouper, it settles groups
 * that are equal both in size and in lowest artist sort.
 */
package app.grouping;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class SortNameListOrder implements Comparator {
   final Comparator comparator;

   public SortNameListOrder(Comparator comparator) {
      this.comparator = comparator;
   }

   @Override
   public final int compare(Object first, Object second) {
      int result = this.comparator.compare(first, second);
      if (result != 0) {
         return result;
      } else {
         // An empty list throws NoSuchElementException; summarizeNames only passes groups that
         // received at least one track.
         Iterator firstIterator = ((List)first).iterator();
         if (!firstIterator.hasNext()) {
            throw new NoSuchElementException();
         }

         Comparable firstName = ((OrganizedTrack)firstIterator.next()).getLibraryArtist();

         while(firstIterator.hasNext()) {
            Comparable candidate = ((OrganizedTrack)firstIterator.next()).getLibraryArtist();
            if (firstName.compareTo(candidate) > 0) {
               firstName = candidate;
            }
         }

         Iterator secondIterator = ((List)second).iterator();
         if (!secondIterator.hasNext()) {
            throw new NoSuchElementException();
         }

         Comparable secondName = ((OrganizedTrack)secondIterator.next()).getLibraryArtist();

         while(secondIterator.hasNext()) {
            Comparable candidate = ((OrganizedTrack)secondIterator.next()).getLibraryArtist();
            if (secondName.compareTo(candidate) > 0) {
               secondName = candidate;
            }
         }

         return ComparisonsKt.compareValues(firstName, secondName);
      }
   }
}
