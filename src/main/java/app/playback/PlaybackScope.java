/*
 * Two playback scopes; entries holds their list, built once.
 */
package app.playback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackScope {
   CONTEXT,
   ALBUM;

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
