/*
 * Holds one parsed playlist line: the raw text, whether it is a URL, base and parent strings,
 * artist, title and an optional duration in seconds. The constructor rejects null for every
 * reference field except the duration. Equality, hashing and toString cover all seven fields.
 */
package app.m3u;

import kotlin.jvm.internal.Intrinsics;

public final class M3uEntry {
   private final String raw;
   private final boolean isUrl;
   private final String base;
   private final String parent;
   private final String artist;
   private final String title;
   /**
    * The only field that may be null; equals and hashCode treat null as a value of its own.
    */
   private final Double durationSec;

   /**
    * Throws on a null raw, base, parent, artist or title; isUrl is a primitive, and durationSec is
    * stored as given.
    */
   public M3uEntry(String raw, boolean isUrl, String base, String parent, String artist, String title, Double durationSec) {
      Intrinsics.checkNotNullParameter(raw, "raw");
      Intrinsics.checkNotNullParameter(base, "base");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(artist, "artist");
      Intrinsics.checkNotNullParameter(title, "title");
      this.raw = raw;
      this.isUrl = isUrl;
      this.base = base;
      this.parent = parent;
      this.artist = artist;
      this.title = title;
      this.durationSec = durationSec;
   }

   public final String getArtist() {
      return this.artist;
   }

   public final String getBase() {
      return this.base;
   }

   public final Double getDurationSec() {
      return this.durationSec;
   }

   public final String getParent() {
      return this.parent;
   }

   public final String getRaw() {
      return this.raw;
   }

   public final String getTitle() {
      return this.title;
   }

   public final boolean isUrl() {
      return this.isUrl;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof M3uEntry)) {
         return false;
      } else {
         M3uEntry that = (M3uEntry)other;
         if (!Intrinsics.areEqual(this.raw, that.raw)) {
            return false;
         } else if (this.isUrl != that.isUrl) {
            return false;
         } else if (!Intrinsics.areEqual(this.base, that.base)) {
            return false;
         } else if (!Intrinsics.areEqual(this.parent, that.parent)) {
            return false;
         } else if (!Intrinsics.areEqual(this.artist, that.artist)) {
            return false;
         } else if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
         } else {
            // Comparison goes through Double.equals, so NaN equals NaN, while 0.0 and -0.0 count
            // as different durations.
            return Intrinsics.areEqual(this.durationSec, that.durationSec);
         }
      }
   }

   @Override
   public int hashCode() {
      // The non-null fields are folded in declaration order with the multiplier 31, and a null
      // duration then adds 0.
      int result = (((((this.raw.hashCode() * 31 + Boolean.hashCode(this.isUrl)) * 31 + this.base.hashCode()) * 31 + this.parent.hashCode()) * 31 + this.artist.hashCode()) * 31 + this.title.hashCode()) * 31;
      int durationHash;
      if (this.durationSec == null) {
         durationHash = 0;
      } else {
         durationHash = this.durationSec.hashCode();
      }

      return result + durationHash;
   }

   @Override
   public String toString() {
      return "M3uEntry(raw=" + this.raw + ", isUrl=" + this.isUrl + ", base=" + this.base + ", parent=" + this.parent + ", artist=" + this.artist + ", title=" + this.title + ", durationSec=" + this.durationSec + ")";
   }
}
