/*
 * Fixed map from one repeat-mode code to another: -1 to 0, 0 to 1 and 1 to 2.
 */
package com.apple.android.music.playback;

import java.util.HashMap;

public final class RepeatModeMap extends HashMap<Integer, Integer> {
   public RepeatModeMap() {
      this.put(-1, 0);
      this.put(0, 1);
      this.put(1, 2);
   }
}
