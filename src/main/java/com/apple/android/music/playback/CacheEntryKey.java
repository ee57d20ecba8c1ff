/*
 * Immutable value holding a key, an enabled flag and an expiry time in milliseconds, with a
 * constructor that substitutes defaults by bit mask.
 */
package com.apple.android.music.playback;

public final class CacheEntryKey {
   public final String key;
   public final boolean enabled;
   public final long expiryMillis;

   public final String getKey() {
      return this.key;
   }

   public final long getExpiryMillis() {
      return this.expiryMillis;
   }

   public CacheEntryKey(String key, boolean enabled, long expiryMillis) {
      this.key = key;
      this.enabled = enabled;
      this.expiryMillis = expiryMillis;
   }

   // Uses default values for the arguments whose bits are set in mask
   public CacheEntryKey(String key, boolean enabled, long expiryMillis, int mask) {
      // Bit 1 blanks the key, bit 2 forces enabled to false and bit 8 sets the expiry to -1; for
      // example mask 9 keeps only the passed enabled flag.
      this((mask & 1) != 0 ? "" : key, (mask & 2) != 0 ? false : enabled, (mask & 8) != 0 ? -1L : expiryMillis);
   }
}
