/*
 * Groups a server's base URL and machine identifier with a list of tokens; all three must be
 * non-null at construction.
 */
package com.jalvirix.plexauth;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlexCredentials {
   private final String baseUrl;
   private final String machineIdentifier;
   private final List tokens;

   public PlexCredentials(String baseUrl, String machineIdentifier, List tokens) {
      super();
      Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
      Intrinsics.checkNotNullParameter(machineIdentifier, "machineIdentifier");
      Intrinsics.checkNotNullParameter(tokens, "tokens");
      this.baseUrl = baseUrl;
      this.machineIdentifier = machineIdentifier;
      // The list is stored as given, and getTokens returns that same object, so later changes by
      // the caller show through.
      this.tokens = tokens;
   }

   public final String getBaseUrl() {
      return this.baseUrl;
   }

   public final String getMachineIdentifier() {
      return this.machineIdentifier;
   }

   public final List<String> getTokens() {
      return this.tokens;
   }
}
