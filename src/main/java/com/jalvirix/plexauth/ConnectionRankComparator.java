/*
 * Orders PlexConnection objects by ascending rank, so preferred, lower-ranked connections sort
 * first.
 */
package com.jalvirix.plexauth;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ConnectionRankComparator implements Comparator {
   public final int compare(Object l, Object r) {
      return ComparisonsKt.compareValues(((PlexConnection)l).getRank(), ((PlexConnection)r).getRank());
   }
}
