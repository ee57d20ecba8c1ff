/*
 * Checked exception carrying only a message, with no cause attached.
 */
package com.apple.android.music.playback;

public final class PlaybackException3 extends Exception {
   public PlaybackException3(String message) {
      super(message);
   }
}
