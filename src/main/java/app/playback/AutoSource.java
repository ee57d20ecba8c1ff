/*
 * Immutable value naming a playback source, an optional id of the item to start from, and a browse
 * mode, with equality and hashing over all three. A second constructor supplies defaults for
 * omitted arguments through a bit mask.
 */
package app.playback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AutoSource {
   private final PlaybackResolver.Descriptor source;
   private final String startId;
   private final BrowseMode shuffle;

   public AutoSource(PlaybackResolver.Descriptor source, String startId, BrowseMode shuffle) {
      Intrinsics.checkNotNullParameter(source, "source");
      Intrinsics.checkNotNullParameter(shuffle, "shuffle");
      this.source = source;
      this.startId = startId;
      this.shuffle = shuffle;
   }

   /**
    * Default-argument bridge. Bit 2 forces startId to null and bit 4 forces shuffle to OFF,
    * whatever was passed. Example: mask 6 yields startId null and BrowseMode.OFF, while source is
    * still required.
    */
   public AutoSource(PlaybackResolver.Descriptor source, String startId, BrowseMode shuffle, int mask, DefaultConstructorMarker marker) {
      this(source, (mask & 2) != 0 ? null : startId, (mask & 4) != 0 ? BrowseMode.OFF : shuffle);
   }

   public final BrowseMode getShuffle() {
      return this.shuffle;
   }

   public final PlaybackResolver.Descriptor getSource() {
      return this.source;
   }

   public final String getStartId() {
      return this.startId;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AutoSource)) {
         return false;
      }

      // Fields are compared in order and the first difference ends the check; shuffle is compared
      // by identity, which suffices for enum values.
      AutoSource that = (AutoSource) other;
      if (!Intrinsics.areEqual(this.source, that.source)) {
         return false;
      } else if (!Intrinsics.areEqual(this.startId, that.startId)) {
         return false;
      } else {
         return this.shuffle == that.shuffle;
      }
   }

   @Override
   public int hashCode() {
      int sourceHash = this.source.hashCode();
      int startHash;
      if (this.startId == null) {
         startHash = 0;
      } else {
         startHash = this.startId.hashCode();
      }

      // Same fields as equals, combined with the multiplier 31. A null startId contributes 0, so
      // equal objects always hash alike.
      return (sourceHash * 31 + startHash) * 31 + this.shuffle.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("AutoSource(source=");
      builder.append(this.source);
      builder.append(", startId=");
      builder.append(this.startId);
      builder.append(", shuffle=");
      builder.append(this.shuffle);
      builder.append(')');
      return builder.toString();
   }
}
