/*
 * Stateless helpers for playback speed rounding and for how far to rewind when playback resumes.
 */
package app.playback;

import kotlin.math.MathKt;

import kotlin.ranges.RangesKt;

public final class PlaybackMath {
   public static final PlaybackMath instance = new PlaybackMath();

   private PlaybackMath() {
   }

   /**
    * null, NaN and infinite speeds all fall back to 1.0. Examples: 2.93 becomes 58.6 steps,
    * rounded to 59, giving 2.95; 5.0 becomes 3.0; 0.1 becomes 0.5.
    */
   public final float roundSpeed(Double speed) {
      if (speed != null) {
         if (!(Math.abs(speed) <= Double.MAX_VALUE)) {
            speed = null;
         }

         if (speed != null) {
            // Clamp to 0.5..3.0 and round to the nearest 0.05 step
            return (float) (MathKt.roundToLong(RangesKt.coerceIn(speed.doubleValue(), 0.5D, 3.0D) * 20) / 20.0D);
         }
      }

      return 1.0F;
   }

   /**
    * A startedAt of 0 or less counts as an unknown pause and is treated as long. Example: at 20000
    * ms after a 2-minute pause, the position is 5000; after 10 minutes or more, it is 0.
    */
   public final long rewindPosition(long currentMs, long startedAt, long clockMs) {
      long elapsed;
      if (startedAt > 0L) {
         elapsed = RangesKt.coerceAtLeast(clockMs - startedAt, 0L);
      } else {
         elapsed = 600000L;
      }

      // Rewind further after a long pause
      long rewind = 30000L;
      // The threshold is exclusive: a pause of exactly 600000 ms already gets the longer 30000 ms
      // rewind.
      if (elapsed < 600000L) {
         rewind = 15000L;
      }

      return RangesKt.coerceAtLeast(RangesKt.coerceAtLeast(currentMs, 0L) - rewind, 0L);
   }
}
