package app.grouping;

import h8.ComparisonsKt;

import java.util.Comparator;

// Canon groups with more tracks first
public final class CanonCountOrder implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      // second is passed before first, so groups with more tracks sort earlier.
      return ComparisonsKt.d(((TrackGrouper.CanonGroup)second).getTracks().size(), ((TrackGrouper.CanonGroup)first).getTracks().size());
   }
}
