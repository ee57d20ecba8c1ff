/*
 * Implements PlexTokenStore on top of PlexSecretStore. The account token is kept under
 * "plex.accountToken", and each server's token under "plex.serverToken." followed by the machine
 * identifier. Reads go through readSecret, which treats an empty value, a missing value, or a key
 * or decryption failure recognized by TokenErrorChecker as "no token". It wraps any other failure
 * in PlexSecretsUnavailable. Writes and clears call PlexSecretStore directly, without that
 * handling.
 */
package com.jalvirix.plexauth;

import android.content.Context;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.security.UnrecoverableKeyException;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SecureTokenStore implements PlexTokenStore {
   private final Context context;
   public static final SecureTokenStore.TokenErrorChecker checker = new SecureTokenStore.TokenErrorChecker((DefaultConstructorMarker)null);

   public SecureTokenStore(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
   }

   /**
    * Returns null for a missing or empty secret, so callers see a single "no token" value.
    */
   private final String readSecret(String key) {
      try {
         try {
            String secret = PlexSecretStore.INSTANCE.getSecret(this.context, key);
            if (secret != null) {
               if (secret.length() <= 0) {
                  secret = null;
               }

               return secret;
            }
         } catch (Exception e) {
            // unreadable keys or data count as missing; other failures are reported
            if (!checker.isUnrecoverable((Throwable)e)) {
               throw new PlexSecretsUnavailable((Throwable)e);
            }
         }

         return null;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public String getClientId() {
      return PlexSecretStore.INSTANCE.getClientId(this.context);
   }

   @Override
   public String getDefaultToken() {
      return this.readSecret("plex.accountToken");
   }

   @Override
   public void saveToken(String machine, String value) {
      Intrinsics.checkNotNullParameter(machine, "machine");
      Intrinsics.checkNotNullParameter(value, "value");
      PlexSecretStore.INSTANCE.putSecret(this.context, "plex.serverToken." + machine, value);
   }

   @Override
   public String getTokenFor(String machine) {
      Intrinsics.checkNotNullParameter(machine, "machine");
      String token;
      // An empty machine identifier returns null without any lookup, so the bare prefix
      // "plex.serverToken." is never read.
      if (machine.length() == 0) {
         token = null;
      } else {
         token = this.readSecret("plex.serverToken." + machine);
      }

      return token;
   }

   @Override
   public void clear() {
      // Passes only the account-token key, whereas removeAll passes the "plex." prefix that every
      // key in this class starts with.
      PlexSecretStore.INSTANCE.clearSecrets(this.context, "plex.accountToken");
   }

   @Override
   public void saveDefaultToken(String value) {
      Intrinsics.checkNotNullParameter(value, "value");
      PlexSecretStore.INSTANCE.putSecret(this.context, "plex.accountToken", value);
   }

   @Override
   public void removeAll() {
      PlexSecretStore.INSTANCE.clearSecrets(this.context, "plex.");
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   public static final class TokenErrorChecker {
      private TokenErrorChecker() {
      }

      public TokenErrorChecker(DefaultConstructorMarker marker) {
         this();
      }

      // walks up to 8 causes looking for key or decryption failures
      public final boolean isUnrecoverable(Throwable e) {
         // Matches by type anywhere in the chain, so a RuntimeException caused by an
         // AEADBadTagException returns true at depth 1. The depth bound also stops a cyclic cause
         // chain from looping forever.
         Intrinsics.checkNotNullParameter(e, "e");
         Throwable current = e;

         for(int depth = 0; current != null && depth < 8; ++depth) {
            if (current instanceof KeyPermanentlyInvalidatedException 
               || current instanceof UnrecoverableKeyException 
               || current instanceof AEADBadTagException 
               || current instanceof BadPaddingException 
               || current instanceof IllegalArgumentException) {
               return true;
            }

            current = current.getCause();
         }

         return false;
      }
   }
}
