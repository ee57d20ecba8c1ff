/*
 * Immutable pairing of a time in microseconds with a position, compared by value.
 */
package com.apple.android.music.playback;

public final class SeekPoint {
   public static final SeekPoint ZERO;
   public final long position;
   public final long timeUs;

   static {
      ZERO = new SeekPoint(0L, 0L);
   }

   /**
    * Arguments come time first, then position.
    */
   public SeekPoint(long timeUs, long position) {
      this.timeUs = timeUs;
      this.position = position;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && SeekPoint.class == obj.getClass()) {
         SeekPoint other = (SeekPoint)obj;
         return this.timeUs == other.timeUs && this.position == other.position;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Both longs are cast to int, so only their low 32 bits count: timeUs 2 and position 5 hash
      // to 2 * 31 + 5 = 67.
      return (int)this.timeUs * 31 + (int)this.position;
   }

   @Override
   public final String toString() {
      return "[timeUs=" + this.timeUs + ", position=" + this.position + "]";
   }
}
