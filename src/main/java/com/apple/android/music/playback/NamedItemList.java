/*
 * Immutable pair of a name and an untyped list of items; neither is checked for null.
 */
package com.apple.android.music.playback;

import java.util.List;

public final class NamedItemList {
   public final String name;
   public final List items;

   public NamedItemList(String name, List items) {
      this.name = name;
      this.items = items;
   }
}
