/*
 * Lists tokens to try for a machine: its own token first, then the store's default, skipping
 * nulls, empty strings and duplicates.
 */
package com.jalvirix.plexauth;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class PlexTokenCandidates {
   public static final List<String> tokensFor(PlexTokenStore store, String machine) {
      // store is checked as the receiver, so a null store fails with "<this>" as the parameter
      // name.
      Intrinsics.checkNotNullParameter(store, "<this>");
      Intrinsics.checkNotNullParameter(machine, "machine");
      Iterable tokens = (Iterable)CollectionsKt.listOfNotNull(new String[]{store.getTokenFor(machine), store.getDefaultToken()});
      Collection nonEmpty = (Collection)(new ArrayList());
      Iterator iterator = tokens.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         String token = (String)element;
         if (token.length() > 0) {
            nonEmpty.add(element);
         }
      }

      // distinct keeps the first occurrence, so if both tokens match only one entry remains; the
      // result may be empty.
      return CollectionsKt.distinct((List)nonEmpty);
   }
}
