/*
 * Advances the iterator by one element, then returns a ClassCastException without a message.
 */
package com.apple.android.music.playback;

import java.util.Iterator;

public abstract class UncheckedCasts {
   public static ClassCastException createClassCastException(Iterator iterator) {
      iterator.next().getClass();
      return new ClassCastException();
   }
}
