package app.playback;

import l8.EnumEntries;
import l8.EnumEntriesKt;

/**
 * Declaration order fixes each ordinal, so reordering the constants changes ordinal().
 */
public enum PlaybackScope {
   CONTEXT,
   ALBUM;

   private static final EnumEntries entries = EnumEntriesKt.a(values());
}
