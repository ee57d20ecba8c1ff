/*
 * IOException signalling a bad playback queue item, with the item's index in its message.
 */
package com.apple.android.music.playback;

import java.io.IOException;

public final class InvalidQueueItemException extends IOException {
   public InvalidQueueItemException(int index) {
      super("The playback queue item at index " + index + " is invalid");
   }
}
