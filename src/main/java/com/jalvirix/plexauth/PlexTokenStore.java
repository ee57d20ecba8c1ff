/*
 * Declares storage for per-machine and default tokens and a client id, with clearing operations.
 */
package com.jalvirix.plexauth;

public interface PlexTokenStore {
   void saveToken(String key, String token);

   String getTokenFor(String machine);

   String getClientId();

   String getDefaultToken();

   void saveDefaultToken(String token);

   void removeAll();

   void clear();
}
